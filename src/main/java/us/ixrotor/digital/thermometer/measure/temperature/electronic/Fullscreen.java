/*
 * Shows offer slot 0 from the app's private preferences across the whole screen.
 * OfferWall.showOffer fills its title, description and image. INSTALL opens the store page for
 * that slot's package and then closes the screen; CLOSE only closes it. If the preferences do not
 * hold the offer yet, the fields stay empty.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * The first downloaded offer over the whole screen, with INSTALL and CLOSE.
 */
public class Fullscreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Read once at creation, so later changes to the preferences do not change what INSTALL
        // opens.
        final String packageName = prefs.getString(OfferWall.PREFS_PACKAGES[0], "");
        // showOffer also makes the whole content view open the store when tapped, but that path
        // does not finish the screen; only INSTALL does.
        OfferWall.showOffer(this, findViewById(android.R.id.content), prefs, 0);
        findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfferWall.openStore(Fullscreen.this, packageName);
                finish();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
