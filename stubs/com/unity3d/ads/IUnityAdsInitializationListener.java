package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK's start listener.
 */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
