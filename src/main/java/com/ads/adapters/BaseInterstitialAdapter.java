package com.ads.adapters;

import android.content.Context;

import config.AdPlatConfig2;
import config.AdSlotConfig;
import config.AdzConfig;
import listener.AdStatusCallback;

/**
 * Base of the interstitial adapters. The ads core's slot configs are AdSlotConfigs.
 */
public abstract class BaseInterstitialAdapter extends SplashAdapterBase {

    public BaseInterstitialAdapter(Context ctx, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig, AdStatusCallback listener) {
        super(null, ctx, (AdSlotConfig) adzConfig, adPlatConfig, listener);
    }
}
