/*
 * Parks one MAX rewarded ad for an ad unit id. The constructor sets the ad's listener, so a load
 * that finishes later sets adInfo and the volatile loadAds flag. A failed load removes this item
 * from MaxAdsCache if it is still that id's entry. It also serves as the review listener: it keeps
 * the creative id and passes it to the adapter set through setMaxAdReviewListener. Callers read
 * the request time, creative id, ad and load state.
 */
package com.ads.adapters;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * A MAX rewarded ad parked after its bid timed out: it takes over the ad's listener to keep the load's
 * result and keeps its creative id, so the next request can take the ad. A failed load leaves the cache.
 */
public class MaxAdsCacheItem implements MaxAdReviewListener {
    private final String adUnitId;
    private final MaxRewardedAd rewardedAd;
    private long startRotaRequestTime;
    private String creativeId;
    private volatile boolean loadAds;
    private MaxAd adInfo;
    private MaxAdReviewListener reviewListener;

    public MaxAdsCacheItem(String adUnitId, MaxRewardedAd rewardedAd) {
        this.adUnitId = adUnitId;
        this.rewardedAd = rewardedAd;
        // Only the two load callbacks act; display, click and reward events are dropped while the
        // ad is parked.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // adInfo is written before the volatile loadAds, so a reader that sees isLoadAds
                // true also sees the ad.
                adInfo = ad;
                loadAds = true;
            }

            @Override
            public void onAdLoadFailed(String unitId, MaxError error) {
                // The identity check leaves a newer item under the same ad unit id in the cache.
                if (MaxAdsCache.getMaxAds(adUnitId) == MaxAdsCacheItem.this) {
                    MaxAdsCache.removeMaxAds(adUnitId);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }
        });
    }

    public void setStartRotaRequestTime(long time) {
        startRotaRequestTime = time;
    }

    public long getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean isLoadAds() {
        return loadAds;
    }

    public MaxRewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public MaxAd getAdInfo() {
        return adInfo;
    }

    /** A creative id that comes later goes on to the adapter that took the ad. */
    public void setMaxAdReviewListener(MaxAdReviewListener listener) {
        reviewListener = listener;
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        // The id is kept even with no listener set, so an adapter that takes the ad later can
        // still read it through getCreativeId.
        this.creativeId = creativeId;
        if (reviewListener != null) {
            reviewListener.onCreativeIdGenerated(creativeId, ad);
        }
    }
}
