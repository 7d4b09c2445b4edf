package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * Stand-in for InMobi's interstitial. A load needs the started SDK and a placement id above 0; the
 * ad network answers. show plays it once over the Activity: will display, displayed, a tap is a
 * click, then dismissed.
 */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo info;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        String error = !InMobiSdk.isSDKInitialized() ? "SDK not initialized" : placementId <= 0 ? "invalid placement id" : null;
        // Unlike InMobi's SDK, which requests the ad from its servers, this stub takes the fill or
        // failure from AdNetwork, with the error picked above passed through as the failure
        // message.
        AdNetwork.load(String.valueOf(placementId), error, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                info = new AdMetaInfo(creativeId, Demand.ecpm(String.valueOf(placementId)) * 1000);
                ready = true;
                listener.onAdLoadSucceeded(InMobiInterstitial.this, info);
            }

            @Override
            public void failed(String message) {
                listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(message));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        AdNetwork.play((Activity) context, "InMobi " + placementId, () -> listener.onAdDisplayed(this, info),
                () -> listener.onAdClicked(this, new HashMap<>()), () -> listener.onAdDismissed(this));
    }
}
