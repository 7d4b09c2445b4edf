package com.ads.adapters;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Map;

import utils.AdLogger;

/**
 * A parked Helium interstitial: it listens to the ad itself, so the load that ends after the adapter
 * gave up is kept (loaded, and its result) until the adapter that takes the ad replays it.
 */
public class HeliumAdsHolder {
    private final HeliumInterstitialAd ad;
    private volatile HeliumAdInfo adInfo;

    public HeliumAdsHolder(String key, HeliumInterstitialAd ad) {
        this.ad = ad;
        ad.setHeliumFullscreenAdListener(new HeliumFullscreenAdListener() {
            @Override
            public void onAdCached(String placementName, String loadId, Map<String, String> bidInfo, ChartboostMediationAdException error) {
                AdLogger.LogDByDebug("Helium parked ad " + key + " loaded: " + error);
                adInfo = new HeliumAdInfo(placementName, loadId, bidInfo, error);
            }

            @Override
            public void onAdShown(String placementName, ChartboostMediationAdException error) {
            }

            @Override
            public void onAdImpressionRecorded(String placementName) {
            }

            @Override
            public void onAdClicked(String placementName) {
            }

            @Override
            public void onAdRewarded(String placementName) {
            }

            @Override
            public void onAdClosed(String placementName, ChartboostMediationAdException error) {
            }
        });
    }

    public boolean isLoadAds() {
        return adInfo != null;
    }

    public HeliumInterstitialAd getmHeliumInterstitialAd() {
        return ad;
    }

    public HeliumAdInfo getAdInfo() {
        return adInfo;
    }
}
