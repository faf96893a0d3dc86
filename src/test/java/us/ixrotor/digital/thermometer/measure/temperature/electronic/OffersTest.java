/*
 * Runs the offer flow end to end against a local HTTP server. The server serves
 * stubs/offers/offers.json, read relative to the working directory, and OfferWall.URL points at it
 * before each test. Each test first launches the start screen, which fills the app's preferences
 * from that server. It then checks what was stored, which screens the rotation opens, the offer
 * list with one app marked installed, and the full-screen offer's INSTALL button.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Serves the offer server stand-in's offers.json, or a change of it, on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    HttpServer server;
    /**
     * The response body is read from this field on every request, so a test can change what the
     * server returns between launches.
     */
    String offers;
    Context c = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app uses: its package name with MODE_PRIVATE.
     */
    SharedPreferences prefs = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        offers = new String(Files.readAllBytes(Paths.get("stubs/offers/offers.json")), "UTF-8");
        // Port 0 lets the system pick a free port; the actual port is read back when URL is set.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/offers.json", exchange -> {
            byte[] body = offers.getBytes("UTF-8");
            // The content length must be the byte count of the UTF-8 body, not its character
            // count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        OfferWall.URL = "http://localhost:" + server.getAddress().getPort() + "/offers.json";
        // AsyncTasks run on the calling thread, so a download has finished by the time
        // StartActivityTest.start() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void launchStoresACompleteDownloadOnly() {
        StartActivityTest.start();
        assertTrue(prefs.getBoolean("download", false));
        assertEquals("Big Zoom", prefs.getString("title2", ""));
        prefs.edit().clear().commit();
        // Blanking one title makes the download incomplete; the next launch must then store
        // nothing, not even offer 0.
        offers = offers.replace("\"Big Zoom\"", "\"\"");
        StartActivityTest.start();
        // The default of true makes this pass only if download was stored as false, not merely
        // left missing.
        assertFalse(prefs.getBoolean("download", true));
        assertFalse(prefs.contains("title0"));
    }

    @Test
    public void rotationStartsTheOfferWallThenTheFullScreenOffer() {
        StartActivityTest.start();
        prefs.edit().putBoolean("A", true).commit();
        // asked is static in StartActivity and carries over between launches: with A set and asked
        // at 1, two launches in a row open OfferWall and then Fullscreen.
        StartActivity.asked = 1;
        assertEquals(OfferWall.class.getName(), shadowOf(StartActivityTest.start()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Fullscreen.class.getName(), shadowOf(StartActivityTest.start()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offerWallLeavesOutInstalledAppsAndOpensTheStore() {
        StartActivityTest.start();
        PackageInfo installed = new PackageInfo();
        installed.packageName = prefs.getString("package1", "");
        // With package1 marked installed, the list has two rows and offer 2 moves to row index 1.
        shadowOf(c.getPackageManager()).installPackage(installed);
        OfferWall wall = Robolectric.buildActivity(OfferWall.class).setup().get();
        LinearLayout rows = wall.findViewById(R.id.offers);
        assertEquals(2, rows.getChildCount());
        assertEquals("Big Zoom", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // The click goes to the row itself, where showOffer put the listener.
        rows.getChildAt(1).performClick();
        assertEquals("market://details?id=" + prefs.getString("package2", ""), shadowOf(wall).getNextStartedActivity().getDataString());
    }

    @Test
    public void fullScreenShowsTheFirstOfferAndInstallOpensTheStore() {
        StartActivityTest.start();
        Fullscreen screen = Robolectric.buildActivity(Fullscreen.class).setup().get();
        assertEquals("Flashlight", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        screen.findViewById(R.id.install).performClick();
        assertEquals("market://details?id=us.handy.flashlight.free.led.flash", shadowOf(screen).getNextStartedActivity().getDataString());
        // INSTALL both opens the store and finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
