package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

import java.util.function.Consumer;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * What the stand-ins for AppLovin MAX's full-screen ads share. A load runs the ad unit's auction: the
 * demand set for the unit fills it (the network and its eCPM as the ad's revenue), none is no fill;
 * the answer comes on the main looper, the creative id first. A show plays the ad once over the
 * Activity: displayed, the impression's revenue (eCPM / 1000), a tap is a click, then its end.
 */
abstract class MaxFullscreenAd<L extends MaxAdListener> {
    final String adUnitId;
    L listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private MaxAd ad;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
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

    /** Plays the loaded ad; end gets it when it ends. */
    void play(Activity activity, Consumer<MaxAd> end) {
        MaxAd shown = ad;
        ad = null;
        AdNetwork.play(activity, "MAX " + adUnitId, () -> {
            listener.onAdDisplayed(shown);
            revenueListener.onAdRevenuePaid(new MaxAd(adUnitId, shown.getNetworkName(), shown.getNetworkPlacement(),
                    shown.getRevenue() / 1000));
        }, () -> listener.onAdClicked(shown), () -> end.accept(shown));
    }

    void discard() {
        listener = null;
        ad = null;
    }
}
