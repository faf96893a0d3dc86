/*
 * Checks StartActivity under Robolectric: its buttons, its three rows of four ad icons and an
 * icon's store link. It also covers START, ABOUT, SHARE and the INSTRUCTIONS menu item, the
 * rotation's rating and more-apps prompts, and that the system resolves the app's wallpaper
 * service. The static helpers are shared with OffersTest. They build the activity and drain the
 * main looper, read the next started intent, fetch the latest dialog by title and press its
 * positive button.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        // AsyncTasks run inline, so work a launch starts has finished before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup() runs create, start and resume; idling the main looper afterwards runs work posted
     * during them, such as dialogs.
     */
    static StartActivity start() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Each call takes the next started intent from the shadow's queue and throws if none is left.
     */
    static String opened(StartActivity a) {
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    /**
     * Only the most recently created dialog is checked, so call this right after the action that
     * shows it.
     */
    static AlertDialog dialog(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(d).getTitle());
        return d;
    }

    static void click(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after the click so work the button posts runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheButtonsAndFourIconsInEachRow() {
        StartActivity a = start();
        assertEquals("START ABOUT SHARE", a.start.getText() + " " + a.about.getText() + " " + a.share.getText());
        assertEquals(4, a.ads.getChildCount());
        assertEquals(4, a.ads2.getChildCount());
        assertEquals(4, a.ads3.getChildCount());
    }

    @Test
    public void anIconOpensTheStorePageOfItsOwnPackage() {
        StartActivity a = start();
        a.ads2.getChildAt(0).performClick();
        // ads2's first icon is the fifth package: 4 icons in ads plus index 0 gives adPackages[4].
        assertEquals("market://details?id=" + a.adPackages[4], opened(a));
    }

    @Test
    public void startOpensTheThermometer() {
        StartActivity a = start();
        a.start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShareAndInstructions() {
        StartActivity a = start();
        a.about.performClick();
        dialog("About");
        a.share.performClick();
        // The started intent is a chooser, and the share intent sits inside it as EXTRA_INTENT.
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + a.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Electronic Thermometer", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(a).clickMenuItem(R.id.action_settings3);
        dialog("INSTRUCTIONS");
    }

    @Test
    public void rotationAsksForARatingThenAboutMoreApps() {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("A", true).commit();
        // asked is static and survives between activities, so it is reset before each launch that
        // should prompt.
        StartActivity.asked = 0;
        StartActivity a = start();
        // With A set and asked at 0, the first launch asks for a rating; accepting opens this
        // app's store page and stores PREFS_RATED.
        click(dialog("Question"));
        assertEquals("market://details?id=" + c.getPackageName(), opened(a));
        assertTrue(a.prefs.getBoolean(a.PREFS_RATED, false));
        StartActivity.asked = 0;
        a = start();
        // Once rated, the same step shows More apps instead.
        click(dialog("More apps"));
        assertEquals("market://search?q=pub:SampleApps", opened(a));
    }

    @Test
    public void theSystemFindsTheWallpaperServiceAndGetsItsEngine() {
        Context c = RuntimeEnvironment.getApplication();
        // Resolving the wallpaper action within this package proves the manifest declares
        // WallpaperForTattoo with that intent filter.
        assertEquals(WallpaperForTattoo.class.getName(), c.getPackageManager()
                .resolveService(new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(c.getPackageName()), 0).serviceInfo.name);
        // Without an engine the system would have nothing to draw the wallpaper with.
        assertTrue(Robolectric.setupService(WallpaperForTattoo.class).onCreateEngine() != null);
    }
}
