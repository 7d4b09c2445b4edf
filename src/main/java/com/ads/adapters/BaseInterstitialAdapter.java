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

    /** The slot the events of this ad are reported under. */
    public String getNewEventAdzCode() {
        return adzConfig.adzCode;
    }

    /** Whether this interstitial shows in a rewarded video's place: the core shows none so. */
    public boolean isIntToVideo() {
        return false;
    }
}
