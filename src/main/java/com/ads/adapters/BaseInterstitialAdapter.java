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

    /** The key of this platform's ads in the slot: platId, adzCode and adzType. */
    public String getPlatAdzCodeAdzTypeKey() {
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    public BaseInterstitialAdapter(Context ctx, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig, AdStatusCallback listener) {
        super(null, ctx, (AdSlotConfig) adzConfig, adPlatConfig, listener);
    }
}
