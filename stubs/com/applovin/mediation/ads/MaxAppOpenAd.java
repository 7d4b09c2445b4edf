package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * Stand-in for AppLovin MAX's app-open ad. A load runs the ad unit's auction: the demand set for the
 * unit fills it (the network and its eCPM as the ad's revenue), none is no fill; the answer comes on
 * the main looper, the creative id first. showAd shows it once over the Activity: displayed, the
 * impression's revenue (eCPM / 1000), a tap is a click, then hidden.
 */
public class MaxAppOpenAd {
    private final String adUnitId;
    private final Context context;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private MaxAd ad;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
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
                if (listener == null) {
                    return;
                }
                ad = new MaxAd(adUnitId, network, network.toLowerCase() + "-" + adUnitId, Demand.ecpm(adUnitId));
                reviewListener.onCreativeIdGenerated(creativeId, ad);
                listener.onAdLoaded(ad);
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
        AdNetwork.play((Activity) context, "MAX " + adUnitId, () -> {
            listener.onAdDisplayed(shown);
            revenueListener.onAdRevenuePaid(new MaxAd(adUnitId, shown.getNetworkName(), shown.getNetworkPlacement(),
                    shown.getRevenue() / 1000));
        }, () -> listener.onAdClicked(shown), () -> listener.onAdHidden(shown));
    }

    public void destroy() {
        listener = null;
        ad = null;
    }
}
