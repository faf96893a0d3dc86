/*
 * Home screen of the thermometer: three buttons open the measuring screen, an about dialog and a
 * share chooser, and rows of image tiles open store pages of other apps. Once the clock passes t,
 * a background task copies offer data into shared preferences and records success under
 * "download", and the offer wall and full-screen offer screens launch only when that flag is true.
 * Dialog buttons and failed store launches fall back to ads(), which randomly shows an
 * interstitial, a Unity video or one of the offer screens. The prefs object is the shared state
 * behind all of this, holding the prompt flags, the offer strings and the download flag, so
 * onCreate sets it before any handler can run.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

    public final static long t = 1563256800000l; // ads and offer downloads only start after this moment
    /**
     * Gates the more-apps prompt in the rotation; if false, step 0 goes straight to ads once the
     * app is rated.
     */
    private static final boolean showNewApps = true;
    /**
     * Publisher name appended to the store search query in otherAppsAsk.
     */
    public static final String PUB = "SampleApps";
    /**
     * Static, so the rotation position survives recreating this activity within the same process;
     * starting at a random 0 to 2 lets the first call land on any of the three steps.
     */
    static int asked = new Random().nextInt(3);
    /**
     * Created and first loaded in onCreate; its listener reloads it after each close so a later
     * isLoaded check can succeed again.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Private preferences named after the package, holding the prompt flags, the downloaded offer
     * strings and the download flag.
     */
    SharedPreferences prefs;
	Button start, about, share;
	/**
	 * Field initializer, so inner listeners can build dialogs with this activity as their context.
	 */
	Context c = this;
    /**
     * Preference keys used as they stand for the rated and more-apps flags; once either is true
     * its prompt drops out of the rotation.
     */
    String PREFS_RATED = "Ahvd";
    String PREFS_OTHER_APPS = "Bsedf";
    LinearLayout adsInfo;
    /**
     * Runs one step of a three-way rotation chosen by asked modulo 3; for example asked 4 gives 1
     * and opens the offer wall, then asked 5 gives 2 and tries the full-screen offer.
     */
    private void askAboutRateOrMoreApps() {
        // Before t nothing is shown, but asked still advances below.
        if (System.currentTimeMillis() > t) {
            if (asked % 3 == 0) {
                // The rating prompt comes first; only after RATE is chosen does the more-apps
                // prompt get its turn, and only after both does step 0 show an ad.
                if (prefs.getBoolean(PREFS_RATED, false) == false) ratingAsk();
                else if (prefs.getBoolean(PREFS_OTHER_APPS, false) == false && showNewApps) otherAppsAsk();
                else {
                    // Interstitial first, Unity video as fallback; if neither is ready this step
                    // shows nothing.
                    if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
                    else if (UnityMonetization.isReady("video")) {
                        PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                        // Only SHOW_AD content is cast and shown; any other placement type is
                        // ignored.
                        if (placementContent.getType().equalsIgnoreCase("SHOW_AD"))((ShowAdPlacementContent)placementContent).show(this, null);
                    }
                }
            } else if (asked % 3 == 1) {
                giveOfferWall();
            } else {
                giveFullScreen();
            }
        }
        // Incremented outside the time check so every call moves the rotation on.
        asked++;
    }

    /**
     * Fallback action called from dialog buttons and from failed store launches.
     */
    private void ads() {
        if (System.currentTimeMillis() > t) {
            // On a false flip nothing is shown; on a true one it tries the interstitial, then
            // Unity video, then a second flip between the offer wall and the full-screen offer.
            // Those two call ads() again when they cannot launch, so the chain ends on the first
            // false flip or the first ad that is ready.
            boolean rnd = new Random().nextBoolean();
            if (rnd) {
                if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
                else if (UnityMonetization.isReady("video")) {
                    PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                    if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) ((ShowAdPlacementContent) placementContent).show(this, null);
                } else if (new Random().nextBoolean()) giveOfferWall();
                else giveFullScreen();
            }
        }
    }

    /**
     * Three rows that receive the app tiles built in onCreate.
     */
    LinearLayout ads, ads2, ads3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);

		// Must run before the listeners and askAboutRateOrMoreApps below, all of which read prefs.
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The first ad is requested right away so it may be ready by the time a button calls
        // ads().
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a new ad after each close so the next isLoaded check has one loading.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // The last argument turns test mode off.
        UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);

        // Flurry logging with uncaught-exception capture enabled.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .build(this, "YOUR_FLURRY_API_KEY");

        // Offer data is fetched only after t; before that the stored download flag keeps its
        // previous value, false on a fresh install.
        if (System.currentTimeMillis() > t) new DownloadDataFromInternet().execute("");

        start = findViewById(R.id.button1);
        about = findViewById(R.id.button2);
        share = findViewById(R.id.button3);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Built with c because inside the listener this refers to the listener, not the
                // activity.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(c);
                // Not cancelable, so the only way out is the positive button, which always calls
                // ads().
                builder2.setTitle("About").setMessage("Electronic thermometer uses your built-in sensors to measure ambient temperature. All you need to do is to click START and see actual temperature!\nTo get the best results - leave your phone for a few seconds on the table and do not touch it.").setPositiveButton(
                        android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ads();
                            }
                        }).setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The shared text is the store link for this package.
                    String shareBody = "market://details?id=" + c.getPackageName();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, c.getString(R.string.app_name));
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } catch (Exception e) {
                    // Any exception while starting the chooser falls back to ads().
                    ads();
                }
            }
        });

        ads = findViewById(R.id.ads);
        ads2 = findViewById(R.id.ads2);
        ads3 = findViewById(R.id.ads3);
        adsInfo = findViewById(R.id.adsInfo);

        // One tile per drawable; adDrawables and adPackages are matched by index, so both arrays
        // must keep the same length and order.
        for (int i = 0; i < adDrawables.length; i++) {
            // Copied into a final local so each click listener captures its own iteration's index.
            final int index = i;
            ImageView oView = new ImageView(this);
            oView.setImageResource(adDrawables[i]);
            // Width 0 with weight 1 makes the tiles in a row share its width equally; height is a
            // fixed 170 pixels.
            oView.setLayoutParams(new LinearLayout.LayoutParams(0, 170, 1));
            oView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the tile's store page; if starting it throws, the catch falls back
                        // to ads().
                        intent.setData(Uri.parse("market://details?id=" + adPackages[index]));
                        startActivity(intent);
                    } catch (Exception e) {
                        ads();
                    }
                }
            });
            // Splits tiles into thirds by adPackages.length: with 12 entries, indices 0–3 go to
            // ads, 4–7 to ads2 (12*2/3 = 8) and 8–11 to ads3.
            if (i < adPackages.length / 3) ads.addView(oView);
            else if (i < adPackages.length * 2 / 3) ads2.addView(oView);
            else ads3.addView(oView);
        }

        // The rotation runs on creation only when the boolean A is stored true; it defaults to
        // false.
        if (prefs.getBoolean("A", false)) {
            askAboutRateOrMoreApps();
        }
    }
    /**
     * Tile images, index-matched with adPackages.
     */
    int[] adDrawables = new int[] {R.drawable.tattoos, R.drawable.cigarette, R.drawable.nightivison,
            R.drawable.zoom, R.drawable.bugs, R.drawable.announcer, R.drawable.flashcall, R.drawable.flashlight, R.drawable.ghosts,
            R.drawable.ufo, R.drawable.breathalyzer, R.drawable.weed};

    /**
     * Store package names opened by the tiles, in the same order as adDrawables.
     */
    String[] adPackages = new String[] {"us.sampleapps.tattoo.simulator.free.tattoos", "us.sampleapps.virtual.cigarette.virtual.smoke.free",
    		"us.nightvision.free.night.sampleapps","us.bigzoom.camera.megazoom.sampleapps.free", "us.sampleapps.addbugs.photo.editor.free",
    		"us.ixrotor.caller.name.announcer.announce.sms", "us.flash.alert.flashalerts.calls.sms","us.handy.flashlight.free.led.flash", "us.sampleapps.ghost.photo.editor.free",
    		"us.sampleapps.ufo.photo.editor.free", "us.breathalyzer.alcohol.tester.joke.breathalyser" ,"us.sampleapps.virtual.marijuana.weed.smoke.free"};
	/**
	 * RATE opens this app's store page and marks it rated; "no" only calls ads().
	 */
	public void ratingAsk(){
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		// Not cancelable, so the user must pick one of the buttons; "no" leaves PREFS_RATED unset and
		// the prompt returns on a later rotation.
		builder.setTitle("Question").setCancelable(false).setMessage("Can you help us and rate this app?").setNegativeButton("no", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ads();
			}
		}).setPositiveButton("RATE!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("market://details?id=" + c.getPackageName()));
					c.startActivity(intent);
				} catch (Exception e) {
					ads();
				}
				// PREFS_RATED is set even when the store could not be opened, so the rating prompt is
				// never shown again after "RATE!".
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean(PREFS_RATED, true);
				ed.commit();
			}
		}).show();
	}

    /**
     * Same pattern as ratingAsk, but OK searches the store for the publisher named in PUB.
     */
    public void otherAppsAsk() {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("More apps").setCancelable(false).setMessage("Install other cool apps!").setNegativeButton("no", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ads();
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:" + PUB));
                    startActivity(intent);
                } catch (Exception e) {
                    ads();
                }
                // As with rating, PREFS_OTHER_APPS is stored whether or not the store search opened.
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean(PREFS_OTHER_APPS, true);
                ed.commit();
            }
        }).show();
    }

    /**
     * Launches the offer wall only once offer data has been downloaded; otherwise falls back to
     * ads(), which may come back here on its coin flips.
     */
    public void giveOfferWall() {
        Log.v(getPackageName(), "GiveOfferWall");
        if (prefs.getBoolean("download", false)) {
                Log.v(getPackageName(), "OfferWall start");
                Intent intent = new Intent(getApplicationContext(), OfferWall.class);
                startActivity(intent);
        } else ads();
    }
    /**
     * Needs the download flag plus a first offer package that is non-empty and not already
     * installed; otherwise falls back to ads().
     */
    public void giveFullScreen() {
        Log.v(getPackageName(), "GiveFullScreen");
        if (prefs.getBoolean("download", false)) {
            // Only slot 0 is checked; the empty default means no package was stored.
            String offerPackage = prefs.getString(OfferWall.PREFS_PACKAGES[0], "");
            if (!OfferWall.isPackageInstalled(offerPackage, getApplicationContext()) && !offerPackage.equals("")) {
                Log.v(getPackageName(), "FullScreen start");
                Intent intent = new Intent(getApplicationContext(), Fullscreen.class);
                startActivity(intent);
            } else ads();
        } else ads();
    }


    /**
     * Fetches offer JSON in the background and copies each slot's description, title, package and
     * image into prefs, then passes success or failure to onPostExecute.
     */
    private class DownloadDataFromInternet extends AsyncTask<String, String, Boolean> {
        protected Boolean doInBackground(String... arg0) {
            JsonParser downloader = new JsonParser();
            // A null result ends the task with false.
            JSONObject myObject = downloader.getJSONFromUrl(OfferWall.URL);
            if (myObject != null) {
                try {
                    SharedPreferences.Editor ed = prefs.edit();
                    // Each slot needs all four fields non-empty, checked as description, title,
                    // package, image; the first empty one returns false before commit, so none of
                    // the staged writes are saved.
                    for (int i = 0; i < OfferWall.PREFS_DESCRIPTIONS.length; i++) {
                        // getString throws JSONException for an absent key, which the catch below
                        // turns into false.
                        String value = myObject.getString(OfferWall.PREFS_DESCRIPTIONS[i]);
                        if (value != null && !value.equals("")) {
                            ed.putString(OfferWall.PREFS_DESCRIPTIONS[i], value);
                            value = myObject.getString(OfferWall.PREFS_TITLES[i]);
                            if (value != null && !value.equals("")) {
                                ed.putString(OfferWall.PREFS_TITLES[i], value);
                                value = myObject.getString(OfferWall.PREFS_PACKAGES[i]);
                                if (value != null && !value.equals("")) {
                                    ed.putString(OfferWall.PREFS_PACKAGES[i], value);
                                    value = myObject.getString(OfferWall.PREFS_IMAGES[i]);
                                    if (value != null && !value.equals("")) {
                                        ed.putString(OfferWall.PREFS_IMAGES[i], value);
                                    } else return false;
                                } else return false;
                            } else return false;
                        } else return false;
                    }
                    // Commit runs only after every slot passed, so the stored offers come from one
                    // complete download.
                    ed.commit();
                } catch (JSONException e) {
                    return false;
                }
                return true;
            } else return false;
        }

        // remember whether the offer data was downloaded completely
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread; a false result clears the flag, so giveOfferWall and
            // giveFullScreen stop launching even if older offer strings remain stored.
            prefs.edit().putBoolean("download", result).commit();
            super.onPostExecute(result);
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.action_settings3) {
			// This dialog stays cancelable, so dismissing it without the button skips ads().
			AlertDialog.Builder builder2 = new AlertDialog.Builder(c);
			builder2.setTitle("INSTRUCTIONS").setMessage("Start digital thermometer and check ambient temp!").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ads();
				}
			}).setIcon(android.R.drawable.ic_dialog_alert).show();			
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
