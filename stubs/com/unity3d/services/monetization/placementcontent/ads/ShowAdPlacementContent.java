// Stand-in for the Unity Monetization SDK's ad placement: there is no ad to show.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent() {
        super("SHOW_AD");
    }

    public void show(Activity activity, Object listener) {
    }
}
