package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * Stand-in for AppLovin MAX's rewarded ad. A load runs the ad unit's auction: the demand set for the
 * unit fills it (the network and its eCPM as the ad's revenue), none is no fill; the answer comes on
 * the main looper, the creative id first. showAd plays it once over the Activity: displayed, the
 * impression's revenue (eCPM / 1000), a tap is a click, at its end the reward, then hidden.
 */
public class MaxRewardedAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private MaxAd ad;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        reviewListener = listener;
    }

    public void loadAd() {
        String network = Demand.network(adUnitId);
        AdNetwork.load(adUnitId, network == null ? "no fill" : null, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                ad = new MaxAd(adUnitId, network, network.toLowerCase() + "-" + adUnitId, Demand.ecpm(adUnitId));
                if (reviewListener != null) {
                    reviewListener.onCreativeIdGenerated(creativeId, ad);
                }
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void failed(String error) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(204, error));
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        AdNetwork.play(activity, "MAX " + adUnitId, () -> {
            listener.onAdDisplayed(shown);
            revenueListener.onAdRevenuePaid(new MaxAd(adUnitId, shown.getNetworkName(), shown.getNetworkPlacement(),
                    shown.getRevenue() / 1000));
        }, () -> listener.onAdClicked(shown), () -> {
            listener.onUserRewarded(shown, new MaxReward());
            listener.onAdHidden(shown);
        });
    }
}
