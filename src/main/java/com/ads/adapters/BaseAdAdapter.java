package com.ads.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.AdSlotConfig;
import config.AdzConfig;
import listener.AdPlatContext;

/**
 * Base of the rewarded video adapters: adds the video's start, completion, reward and close. The
 * ads core's slot configs are AdSlotConfigs.
 */
public abstract class BaseAdAdapter extends SplashAdapterBase {

    public BaseAdAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdPlatContext listener) {
        super(null, ctx, (AdSlotConfig) adzConfig, adPlatConfig, listener);
    }

    /** Whether a waterfall fill's user value group may be reported. */
    public boolean isCanReportWFUserValueGroup() {
        return true;
    }

    private AdPlatContext video() {
        return (AdPlatContext) coreListener;
    }

    public void notifyVideoStarted() {
        reportShowAd(null, 0);
        if (coreListener != null) {
            video().onVideoStarted(this);
        }
    }

    public void notifyVideoCompleted() {
        if (coreListener != null) {
            video().onVideoCompleted(this);
        }
    }

    public void notifyVideoRewarded(String rewardName) {
        if (coreListener != null) {
            video().onVideoRewarded(this, rewardName);
        }
    }

    public void notifyCloseVideoAd() {
        if (coreListener != null) {
            video().onVideoClosed(this);
        }
    }
}
