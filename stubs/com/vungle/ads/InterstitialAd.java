package com.vungle.ads;

import android.content.Context;

/**
 * Stand-in for the Vungle SDK's interstitial.
 */
public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }
}
