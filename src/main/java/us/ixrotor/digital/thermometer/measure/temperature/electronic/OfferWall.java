package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Lists the downloaded offers whose apps are not installed yet; a tap opens the offer's store page.
 */
public class OfferWall extends Activity {

    // The offer server stand-in on this machine (stubs/offers); a run or a test may point it elsewhere.
    public static String URL = "http://localhost:8000/offers.json";
    // Each entry is both the key in the offers JSON and the key in the preferences.
    public static final String[] PREFS_TITLES = {"title0", "title1", "title2"};
    public static final String[] PREFS_DESCRIPTIONS = {"description0", "description1", "description2"};
    /**
     * Index i in all four arrays describes the same offer, so the arrays must keep the same
     * length; onCreate loops over this one's length.
     */
    public static final String[] PREFS_PACKAGES = {"package0", "package1", "package2"};
    public static final String[] PREFS_IMAGES = {"image0", "image1", "image2"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_wall);
        LinearLayout offers = findViewById(R.id.offers);
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        for (int i = 0; i < PREFS_PACKAGES.length; i++) {
            // Installed apps are left out, so the list holds zero to three rows and a row's
            // position need not equal i: with package1 installed, offer 2 is row 1.
            if (isPackageInstalled(prefs.getString(PREFS_PACKAGES[i], ""), this)) continue;
            // attachToRoot is false so the row gets the list's layout params, but it is added by
            // addView only after showOffer has filled it.
            View row = getLayoutInflater().inflate(R.layout.offer, offers, false);
            showOffer(this, row, prefs, i);
            offers.addView(row);
        }
    }

    /**
     * Asks the package manager for the package info; only NameNotFoundException is caught, and it
     * means not installed.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fills the offer views under v with offer i; a tap on them opens the offer's store page.
     */
    static void showOffer(final Activity activity, View v, SharedPreferences prefs, int i) {
        ((TextView) v.findViewById(R.id.title)).setText(prefs.getString(PREFS_TITLES[i], ""));
        ((TextView) v.findViewById(R.id.description)).setText(prefs.getString(PREFS_DESCRIPTIONS[i], ""));
        // The image arrives after the text; a bad or unreachable URL leaves the image view with a
        // null bitmap.
        new ImageDownload(v.findViewById(R.id.image)).execute(prefs.getString(PREFS_IMAGES[i], ""));
        final String packageName = prefs.getString(PREFS_PACKAGES[i], "");
        // The listener goes on v itself, so a tap anywhere in the row or screen opens the store;
        // packageName is captured now.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore(activity, packageName);
            }
        });
    }

    /**
     * Every exception from startActivity is swallowed, so callers such as Fullscreen's INSTALL
     * still finish after a failed attempt.
     */
    static void openStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            // no store app to open it
        }
    }

    /**
     * Static, so it keeps no implicit reference to an outer activity; it holds only the ImageView
     * it fills.
     */
    private static class ImageDownload extends AsyncTask<String, Void, Bitmap> {
        private final ImageView view;

        ImageDownload(ImageView view) {
            this.view = view;
        }

        /**
         * Runs on AsyncTask's worker thread; network errors give null, and so does data
         * BitmapFactory cannot decode.
         */
        protected Bitmap doInBackground(String... url) {
            try (InputStream in = new URL(url[0]).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the main thread, where touching the view is allowed; a null bitmap clears the
         * image.
         */
        protected void onPostExecute(Bitmap bitmap) {
            view.setImageBitmap(bitmap);
        }
    }
}
