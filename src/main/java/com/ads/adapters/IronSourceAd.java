/*
 * Parks a rewarded video load for one placement id. Built for a video slot, it takes IronSource's
 * manual rewarded-video listener and records the ad info when a load is ready. It leaves
 * IronSourceAdsRegistry when a load fails. Callers read isLoadAds and getVideoAdInfo to reuse the
 * load.
 */
package com.ads.adapters;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import constant.AdTypes;

/**
 * A C2S rewarded video load parked after its bid timed out: it takes over IronSource's rewarded video
 * listener to keep the load's result for the next request. A failed load leaves the registry.
 */
public class IronSourceAd implements LevelPlayRewardedVideoManualListener {
    private final String pid;
    private long startRotaRequestTime;
    private volatile boolean loadAds;
    private AdInfo videoAdInfo;

    public IronSourceAd(String pid, int adType) {
        this.pid = pid;
        // Only a video slot takes the listener, so for other types isLoadAds stays false.
        if (adType == AdTypes.ADS_TYPE_VIDEO) {
            IronSource.setLevelPlayRewardedVideoManualListener(this);
        }
    }

    public void setStartRotaRequestTime(long time) {
        startRotaRequestTime = time;
    }

    public long getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public boolean isLoadAds() {
        return loadAds;
    }

    public AdInfo getVideoAdInfo() {
        return videoAdInfo;
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        // A ready callback without ad info is handled as a failed load.
        if (adInfo == null) {
            onAdLoadFailed(null);
            return;
        }
        // The info is written before the volatile flag, so a reader that sees loadAds true also
        // sees the info.
        videoAdInfo = adInfo;
        loadAds = true;
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        // The identity check leaves a newer parked load under the same pid in the registry.
        if (IronSourceAdsRegistry.getIronSourceAds(pid) == this) {
            IronSourceAdsRegistry.removeIronSourceAds(pid);
        }
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
    }

    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
    }
}
