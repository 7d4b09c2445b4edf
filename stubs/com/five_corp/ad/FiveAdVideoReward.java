package com.five_corp.ad;

import android.app.Activity;

import adnetwork.AdNetwork;

/**
 * Stand-in for the Five SDK's rewarded video of a slot. A load needs the started SDK; the ad network
 * answers on the main looper. showAd plays it once over the Activity: full screen open, impression,
 * play, a tap is a click, at its end viewed through, the reward, then full screen closed.
 */
public class FiveAdVideoReward implements FiveAdInterface {
    private final Activity activity;
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdVideoRewardEventListener eventListener;
    private boolean loaded;

    public FiveAdVideoReward(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdVideoRewardEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        AdNetwork.load(slotId, FiveAd.isInitialized() ? null : "not initialized", new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                loaded = true;
                loadListener.onFiveAdLoad(FiveAdVideoReward.this);
            }

            @Override
            public void failed(String error) {
                loadListener.onFiveAdLoadError(FiveAdVideoReward.this,
                        FiveAd.isInitialized() ? FiveAdErrorCode.NO_AD : FiveAdErrorCode.INVALID_STATE);
            }
        });
    }

    public boolean showAd() {
        if (!loaded) {
            eventListener.onViewError(this, FiveAdErrorCode.INVALID_STATE);
            return false;
        }
        loaded = false;
        AdNetwork.play(activity, "LINE " + slotId, () -> {
            eventListener.onFullScreenOpen(this);
            eventListener.onImpression(this);
            eventListener.onPlay(this);
        }, () -> eventListener.onClick(this), () -> {
            eventListener.onViewThrough(this);
            eventListener.onReward(this);
            eventListener.onFullScreenClose(this);
        });
        return true;
    }
}
