package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * Stand-in for InMobi's native ad. A load needs the started SDK and a placement id above 0; the ad
 * network answers, with the bid of the placement's demand (none is 0). The loaded ad has a title, text, call to action,
 * an icon (served as a file) and a primary view, whose impression counts when it is put on the
 * screen.
 */
public class InMobiNative {
    private final Context context;
    private final long placementId;
    private final NativeAdEventListener listener;
    private String creativeId;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        String id = String.valueOf(placementId);
        String error = !InMobiSdk.isSDKInitialized() ? "SDK not initialized" : placementId <= 0 ? "invalid placement id" : null;
        AdNetwork.load(id, error, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                InMobiNative.this.creativeId = creativeId;
                AdMetaInfo info = new AdMetaInfo(creativeId, Demand.ecpm(id) * 1000);
                listener.onAdFetchSuccessful(InMobiNative.this, info);
                listener.onAdLoadSucceeded(InMobiNative.this, info);
            }

            @Override
            public void failed(String message) {
                listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(message));
            }
        });
    }

    public String getAdTitle() {
        return creativeId == null ? null : "InMobi " + placementId;
    }

    public String getAdDescription() {
        return creativeId == null ? null : "Ad " + creativeId;
    }

    public String getAdCtaText() {
        return creativeId == null ? null : "Learn more";
    }

    public String getAdIconUrl() {
        return creativeId == null ? null : AdNetwork.image(context, creativeId, getAdTitle());
    }

    /** The ad's main view, width pixels wide; the caller places it. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (creativeId == null) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText(getAdTitle());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(255, 87, 34));
        AdNetwork.seen(view, () -> listener.onAdImpression(this));
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        listener.onAdClicked(this);
    }

    /** The stand-in's ads have no video, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        creativeId = null;
    }
}
