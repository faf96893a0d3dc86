// Stand-in for the Unity Monetization SDK's ad placement; with no placement ever ready, none exists.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public abstract class ShowAdPlacementContent extends PlacementContent {
    public abstract void show(Activity activity, Object listener);
}
