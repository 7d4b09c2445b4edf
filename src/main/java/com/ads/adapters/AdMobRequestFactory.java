package com.ads.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import utils.AdLogger;

/**
 * Makes the Google Mobile Ads requests of the AdMob adapters.
 */
public class AdMobRequestFactory {
    private static final AdMobRequestFactory instance = new AdMobRequestFactory();

    public static AdMobRequestFactory getInstance() {
        return instance;
    }

    /** The request for the ad unit pid: request when one is given to reuse, else a new one. */
    public AdRequest getRequest(Context context, AdRequest request, String pid) {
        AdLogger.LogDByDebug("AdMob request " + pid);
        return request != null ? request : new AdRequest.Builder().build();
    }
}
