package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * Stand-in for LevelPlay's interstitial. A load needs the started IronSource SDK and runs the ad
 * unit's auction (the demand set for the unit fills it, its eCPM as the ad's revenue; none is no
 * fill), answered on the main looper. showAd shows it once over the Activity: displayed with the
 * impression's data to IronSource's impression listeners, a tap is a click, then closed.
 */
public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo ad;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String network = Demand.network(adUnitId);
        AdNetwork.load(adUnitId, !IronSource.isInitialized() ? "SDK not initialized" : network == null ? "no fill" : null, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                ad = new LevelPlayAdInfo(adUnitId, "INTERSTITIAL", network, network.toLowerCase() + "-" + adUnitId, Demand.ecpm(adUnitId));
                listener.onAdLoaded(ad);
            }

            @Override
            public void failed(String error) {
                listener.onAdLoadFailed(new LevelPlayAdError(509, error));
            }
        });
    }

    public boolean isAdReady() {
        return ad != null;
    }

    public void showAd(Activity activity) {
        LevelPlayAdInfo shown = ad;
        ad = null;
        AdNetwork.play(activity, "LevelPlay " + adUnitId, () -> {
            listener.onAdDisplayed(shown);
            IronSource.impression(shown.getAdNetwork(), shown.getRevenue());
        }, () -> listener.onAdClicked(shown), () -> listener.onAdClosed(shown));
    }
}
