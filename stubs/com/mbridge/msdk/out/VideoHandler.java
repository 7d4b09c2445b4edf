package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;

import adnetwork.AdNetwork;

/**
 * The stand-in's part that Mintegral's two rewarded video handlers share. A load needs the started
 * SDK; the ad network answers on the main looper. A show plays the video once over the Activity:
 * shown, a tap is a click, at its end complete, then closed.
 */
abstract class VideoHandler {
    private final Context context;
    final MBridgeIds ids;
    private RewardVideoListener listener;
    private String requestId;
    private boolean ready;

    VideoHandler(Context context, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    void load(String error) {
        ready = false;
        boolean started = ((MBridgeSDKFactory.Sdk) MBridgeSDKFactory.getMBridgeSDK()).initialized;
        AdNetwork.load(ids.getUnitId(), started ? error : "SDK not initialized", new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                requestId = creativeId;
                ready = true;
                if (listener != null) {
                    listener.onLoadSuccess(ids);
                    listener.onVideoLoadSuccess(ids);
                }
            }

            @Override
            public void failed(String message) {
                if (listener != null) {
                    listener.onVideoLoadFail(ids, message);
                }
            }
        });
    }

    boolean ready() {
        return ready;
    }

    void play() {
        if (!ready) {
            listener.onShowFail(ids, "no video to show");
            return;
        }
        ready = false;
        AdNetwork.play((Activity) context, "Mintegral " + ids.getUnitId(), () -> listener.onAdShow(ids),
                () -> listener.onVideoAdClicked(ids), () -> {
                    listener.onVideoComplete(ids);
                    listener.onAdClose(ids, new RewardInfo());
                });
    }
}
