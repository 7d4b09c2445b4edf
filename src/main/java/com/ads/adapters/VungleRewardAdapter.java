/*
 * Loads and plays a Vungle rewarded video and reports each outcome through the base adapter's
 * notify methods. startRequestAd reads the app id and placement id from the config, then asks
 * VungleManager to initialize the SDK. On success, loadAd builds a RewardedAd with the shared
 * listener and starts loading. isLoaded asks the SDK whether the ad can play, and startShowAd
 * plays it on the UI thread. The listener turns load, impression, end, failure, click and reward
 * events into notifications.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdPlatContext;
import utils.AdLogger;

/**
 * VungleRewarded
 */
public class VungleRewardAdapter extends BaseAdAdapter {

    public static final int ADPLAT_ID = 111;// 广告平台id
    private RewardedAd mRewardedAd;
    private String placementId = null;

    public VungleRewardAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdPlatContext adPlatContext) {
        super(ctx, adPlatConfig, adzConfig, adPlatContext);
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK's canPlayAd rather than a stored flag.
        return mRewardedAd != null && mRewardedAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; mRewardedAd is kept, so isLoaded can still return true afterwards.
        log("onFinishClearCache");

    }

    /**
     * 请求超时的具体处理方法
     */
    @Override
    public void requestTimeOut() {
        // Only logs; the load callbacks do not check a timeout flag, so a load that finishes late
        // still reports success.
        log("requestTimeOut 请求超时");
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals is expected as "appId,placementId", so "a,p" gives appId "a" and placementId
        // "p"; fewer than two fields fails the request.
        String[] idVals = adPlatConfig.adIdVals.split(",");
        if (idVals.length < 2) {
            return false;
        }
        String appId = idVals[0];
        placementId = idVals[1];

        log("广告开始 appId：" + appId +" placementId:" + placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // Initialization completes through the callback, so returning true only means the request
        // started.
        VungleManager.getInstance().initSDK(ctx, appId, new AdSdkInitializer.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                loadAd();
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again inside the Runnable because the ad's state can change
                // before the Runnable runs.
                if (isLoaded()) {
                    mRewardedAd.play(ctx);

                }
            }
        });
    }

    /**
     * 广告加载
     */
    private void loadAd() {
        // A new RewardedAd is created on each load, and the listener is set before load so that
        // every callback reaches it.
        mRewardedAd = new RewardedAd(ctx, placementId, new AdConfig());
        mRewardedAd.setAdListener(mRewardedAdListener);
        mRewardedAd.load(null);

    }

    /**
     * LOG打印
     */
    private void log(String msg) {
        AdLogger.LogDByDebug(adPlatConfig.platId + "------Vungle Video " + msg);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private RewardedAdListener mRewardedAdListener = new RewardedAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            String creativeId = "";
            // If baseAd is null, an empty creative id is stored.
            if (baseAd != null) {
                creativeId = baseAd.getCreativeId();
            }
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyVideoStarted();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToPlay " + vungleError.getErrorMessage());
            // A play failure reports the SDK error code and message and then a close, so the
            // caller's close handling still runs.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdRewarded(@NonNull BaseAd baseAd) {
            log("onAdRewarded ");
            // A reward is reported as completion first and then as a reward with an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };

}
