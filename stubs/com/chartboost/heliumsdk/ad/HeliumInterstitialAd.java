package com.chartboost.heliumsdk.ad;

import android.app.Activity;
import android.content.Context;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.HashMap;
import java.util.Map;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * Stand-in for the Chartboost Mediation SDK's interstitial. A load needs the started SDK and runs the
 * placement's auction: the demand set for it fills it, and the winning bid's information names the
 * auction, the partner network and the price (eCPM in thousandths of a USD); none is no fill. show
 * plays it once over the Activity: shown, impression, a tap is a click, then closed.
 */
public class HeliumInterstitialAd {
    private final Context context;
    private final String placementName;
    private HeliumFullscreenAdListener listener;
    private boolean cached;
    private int loads;

    public HeliumInterstitialAd(Context context, String placementName, HeliumFullscreenAdListener listener) {
        this.context = context;
        this.placementName = placementName;
        this.listener = listener;
    }

    public void setHeliumFullscreenAdListener(HeliumFullscreenAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        String loadId = placementName + "-load" + (++loads);
        String network = Demand.network(placementName);
        String error = !HeliumSdk.isStarted() ? "SDK not started" : network == null ? "no fill" : null;
        AdNetwork.load(placementName, error, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                cached = true;
                Map<String, String> bid = new HashMap<>();
                bid.put("auction-id", creativeId);
                bid.put("partner_id", network);
                bid.put("price", String.valueOf(Demand.ecpm(placementName) * 1000));
                listener.onAdCached(placementName, loadId, bid, null);
            }

            @Override
            public void failed(String message) {
                listener.onAdCached(placementName, loadId, new HashMap<>(), new ChartboostMediationAdException(message));
            }
        });
    }

    public void show() {
        if (!cached) {
            listener.onAdShown(placementName, new ChartboostMediationAdException("no ad cached"));
            return;
        }
        cached = false;
        AdNetwork.play((Activity) context, "Helium " + placementName, () -> {
            listener.onAdShown(placementName, null);
            listener.onAdImpressionRecorded(placementName);
        }, () -> listener.onAdClicked(placementName), () -> listener.onAdClosed(placementName, null));
    }

    public void destroy() {
        cached = false;
    }
}
