package com.ads.adapters;

import android.content.Context;

import com.chartboost.sdk.Chartboost;

/**
 * Starts the Chartboost SDK with the app id and the app signature.
 */
public class ChartboostSdkManager extends AdSdkInitializer {
    private static final ChartboostSdkManager instance = new ChartboostSdkManager();

    public static ChartboostSdkManager getInstance() {
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        Chartboost.startWithAppId(context, FIRSTID, SECONDID, this::onStarted);
    }
}
