// Stand-in for the Unity Monetization SDK, which no registry here serves: no placement is ever ready.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {
    public static void initialize(Activity activity, String gameId, Object listener, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /**
     * Always null here; Unity returns content for a ready placement.
     */
    public static PlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
