package com.five_corp.ad;

import android.content.Context;

/**
 * Stand-in for the Five (LINE Ads) SDK's start with the app's config.
 */
public class FiveAd {
    private static FiveAdConfig config;

    public static void initialize(Context context, FiveAdConfig config) {
        FiveAd.config = config;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
