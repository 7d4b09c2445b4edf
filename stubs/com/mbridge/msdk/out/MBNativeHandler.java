package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import adnetwork.AdNetwork;

/**
 * Stand-in for the Mintegral SDK's native ad handler. A load needs the started SDK and a unit id of
 * digits; the ad network answers with one campaign (image served as a file). A registered view
 * logs the impression when it is put on the screen, and a tap on it is a click.
 */
public class MBNativeHandler {
    final Context context;
    final String unitId;
    NativeListener.NativeAdListener listener;
    String creativeId;

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.context = context;
        this.unitId = String.valueOf(properties.get("unit_id"));
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(null);
    }

    /** Loads an ad; error is what the caller found wrong with the request, null for nothing. */
    void load(String error) {
        boolean started = ((MBridgeSDKFactory.Sdk) MBridgeSDKFactory.getMBridgeSDK()).initialized;
        String found = !started ? "SDK not initialized" : !unitId.matches("\\d+") ? "invalid unit id" : error;
        AdNetwork.load(unitId, found, new AdNetwork.Answer() {
            @Override
            public void filled(String id) {
                creativeId = id;
                String name = "Mintegral " + unitId;
                Campaign campaign = new Campaign(name, "Ad " + id, AdNetwork.image(context, id, name), "Install");
                if (listener != null) {
                    listener.onAdLoaded(Collections.singletonList(campaign), 0);
                }
            }

            @Override
            public void failed(String message) {
                if (listener != null) {
                    listener.onAdLoadError(message);
                }
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        });
        AdNetwork.seen(view, () -> {
            if (listener != null) {
                listener.onLoggingImpression(0);
            }
        });
    }

    public void release() {
        listener = null;
    }
}
