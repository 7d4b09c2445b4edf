/*
 * Starts the Five SDK with a config built from the base initializer's first id.
 */
package com.ads.adapters;

import android.content.Context;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;

/**
 * Starts the Five (LINE Ads) SDK with the app id.
 */
public class LineVideoSdkManager extends AdSdkInitializer {
    private static final LineVideoSdkManager instance = new LineVideoSdkManager();

    public static LineVideoSdkManager getInstance() {
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        FiveAd.initialize(context, new FiveAdConfig(FIRSTID));
        // initialize gets no callback here, so success is reported as soon as it returns.
        OnInitSuccess("");
    }
}
