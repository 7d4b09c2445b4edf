package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for AppLovin MAX's app-open ad: a full-screen ad (MaxFullscreenAd) shown once over the
 * Activity, then hidden.
 */
public class MaxAppOpenAd extends MaxFullscreenAd<MaxAdListener> {
    private final Context context;

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
        this.context = context;
    }

    public void showAd() {
        play((Activity) context, shown -> listener.onAdHidden(shown));
    }

    public void destroy() {
        discard();
    }
}
