package com.ads.adapters;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the Google Mobile Ads SDK (its app id is the manifest's).
 */
public class AdMobSdkManager extends AdSdkInitializer {
    private static final AdMobSdkManager instance = new AdMobSdkManager();

    public static AdMobSdkManager getInstance() {
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        MobileAds.initialize(context, status -> OnInitSuccess(""));
    }
}
