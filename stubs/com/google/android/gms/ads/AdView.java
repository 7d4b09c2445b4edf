package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import adnetwork.AdNetwork;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view. A load needs the started SDK, a size and an
 * ad unit id of the form "ca-app-pub-<publisher>/<unit>"; the ad network answers. Loaded and put on
 * the screen, its impression counts; a tap is a click that opens the ad.
 */
public class AdView extends TextView {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(66, 133, 244));
        setOnClickListener(v -> {
            if (listener != null && responseInfo != null) {
                listener.onAdClicked();
                listener.onAdOpened();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        String error = !MobileAds.isInitialized() ? "SDK not initialized" : adSize == null ? "ad size not set"
                : adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+") ? "invalid ad unit id" : null;
        AdNetwork.load(adUnitId, error, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                responseInfo = new ResponseInfo(creativeId);
                setText("AdMob " + adUnitId.substring(adUnitId.lastIndexOf('/') + 1));
                AdNetwork.seen(AdView.this, () -> {
                    if (listener != null) {
                        listener.onAdImpression();
                    }
                });
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void failed(String message) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(error != null ? 1 : 3, message));
                }
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** The stand-in does not refresh its ad, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
