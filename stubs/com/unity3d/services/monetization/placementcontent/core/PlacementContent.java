// Stand-in for the Unity Monetization SDK's placement content; with no placement ever ready, none exists.
package com.unity3d.services.monetization.placementcontent.core;

public abstract class PlacementContent {
    public abstract String getType();
}
