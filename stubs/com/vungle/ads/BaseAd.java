package com.vungle.ads;

import android.app.Activity;
import android.content.Context;

import adnetwork.AdNetwork;

/**
 * Stand-in for the Vungle SDK's full-screen ad. A load needs the started SDK and a well-formed
 * placement id (and, for an S2S placement, the bid's markup for it); the ad network answers. play
 * shows it once over the Activity: start and impression, a tap is a click, then its end.
 */
public class BaseAd {
    private final String placementId;
    BaseAdListener adListener;
    private String creativeId;
    private boolean loaded;

    public BaseAd(Context context, String placementId, AdConfig adConfig) {
        this.placementId = placementId;
    }

    public void load(String adMarkup) {
        String error = !VungleAds.isInitialized() ? "SDK not initialized"
                : placementId == null || !placementId.matches("[A-Za-z0-9_-]+") ? "invalid placement id"
                : adMarkup != null && !adMarkup.startsWith("adm:" + placementId + ":") ? "invalid ad markup" : null;
        AdNetwork.load(placementId, error, new AdNetwork.Answer() {
            @Override
            public void filled(String id) {
                creativeId = id;
                loaded = true;
                adListener.onAdLoaded(BaseAd.this);
            }

            @Override
            public void failed(String message) {
                adListener.onAdFailedToLoad(BaseAd.this, new VungleError(10001, message));
            }
        });
    }

    public boolean canPlayAd() {
        return loaded;
    }

    public void play(Context context) {
        if (!loaded) {
            adListener.onAdFailedToPlay(this, new VungleError(10002, "ad not loaded"));
            return;
        }
        loaded = false;
        AdNetwork.play((Activity) context, "Vungle " + placementId, () -> {
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
        }, () -> adListener.onAdClicked(this), () -> {
            onPlayed();
            adListener.onAdEnd(this);
        });
    }

    /** The ad has played to its end. */
    void onPlayed() {
    }

    public String getCreativeId() {
        return creativeId;
    }
}
