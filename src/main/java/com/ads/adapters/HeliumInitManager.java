package com.ads.adapters;

import android.content.Context;

import com.chartboost.heliumsdk.HeliumSdk;

/**
 * Starts the Chartboost Mediation (Helium) SDK with the app id and the app signature.
 */
public class HeliumInitManager extends AdSdkInitializer {
    private static final HeliumInitManager instance = new HeliumInitManager();

    public static HeliumInitManager getInstance() {
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        HeliumSdk.start(context, FIRSTID, SECONDID, this::onStarted);
    }
}
