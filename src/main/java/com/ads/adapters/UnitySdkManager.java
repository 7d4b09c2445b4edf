/*
 * Starts Unity Ads with the base initializer's first id and test mode off. It maps Unity's
 * completion and failure callbacks onto the base class's success and failure reports.
 */
package com.ads.adapters;

import android.content.Context;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Starts the Unity Ads SDK with the game id.
 */
public class UnitySdkManager extends AdSdkInitializer {
    private static final UnitySdkManager instance = new UnitySdkManager();

    public static UnitySdkManager getInstance() {
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The false argument is Unity's test-mode flag.
        UnityAds.initialize(context, FIRSTID, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // Only the message is kept, in initErrorMsg; the error enum is not passed on.
                initErrorMsg = message;
                OnInitFaile(message);
            }
        });
    }
}
