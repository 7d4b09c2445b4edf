/*
 * Loads and shows a rewarded video through the FiveAd SDK and reports each outcome through the
 * base adapter's notify methods. startRequestAd reads the app id and placement id from the config,
 * then asks LineVideoSdkManager to initialize the SDK. When initialization succeeds, loadVideo
 * creates a FiveAdVideoReward and starts an asynchronous load. The load listener sets
 * mSuccessLoaded and attaches the playback event listener, and isLoaded and startShowAd depend on
 * both. onFinishClearCache resets that state, and load callbacks that arrive after the timeout
 * flag is set are dropped.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;

import config.AdPlatConfig;
import config.AdzConfig;
import events.AdEventLogger;
import listener.AdPlatContext;
import utils.AdLogger;

/**
 * Line Video RewardAd
 */
public class LineVideoRewardAdapter extends BaseAdAdapter {

    public static final int ADPLAT_ID = 141;// 广告平台id
    private static final String TAG = "------Line Video ";
    public FiveAdVideoReward mFiveAdVideoReward;
    private boolean mSuccessLoaded;
    private String mPid;

    public LineVideoRewardAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdPlatContext listener) {
        super(ctx, adPlatConfig, adzConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // Ready only when an SDK object exists and its load listener reported success;
        // startRequestAd resets the flag, so a load from an earlier round does not count.
        return mFiveAdVideoReward != null && mSuccessLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Once the flag and the SDK object are cleared, isLoaded returns false and startShowAd
        // shows nothing until a new load succeeds.
        mSuccessLoaded = false;
        videoRewardEventListener = null;
        mFiveAdVideoReward = null;
    }

    /**
     * 请求超时的具体处理方法
     */
    @Override
    public void requestTimeOut() {
        // Only the round is ended here; the load callbacks check isTimeOut themselves and report
        // neither success nor failure once it is set.
        log(" requestTimeOut");
        // 此时只需关闭显示本轮请求广告
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and in every later check, so it has to be an Activity; if
        // it is finishing, the request is refused by returning false.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        log(" 广告开始");
        // adIdVals is expected as "appid,pid", so "a,b" gives appid "a" and mPid "b"; extra fields
        // are ignored, and fewer than two fields fails the request.
        String[] idVals = adPlatConfig.adIdVals.split(",");
        if (idVals.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appid = idVals[0];
        mPid = idVals[1];

        log("appid : " + appid);
        log(" pid : " + mPid);
        // A value such as ",b" splits into two fields but leaves appid empty, so it is rejected
        // here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // Reset before the asynchronous init so that isLoaded stays false until this round's load
        // succeeds.
        mSuccessLoaded = false;

        // Initialization completes through the callback, so returning true only means the request
        // started; the result arrives later through notifyRequestAdSuccess or notifyRequestAdFail.
        LineVideoSdkManager.getInstance().initSDK(ctx, appid, new AdSdkInitializer.SdkInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    loadVideo();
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
        ((Activity)this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mFiveAdVideoReward.showAd();
                }
            }
        });
    }

    /**
     * 广告加载
     */
    private void loadVideo() {
        log("loadVideo");
        // A new SDK object is created on each load and replaces any previous one; it uses mPid,
        // which startRequestAd set.
        mFiveAdVideoReward = new FiveAdVideoReward((Activity)ctx, mPid);
        mFiveAdVideoReward.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                if (!isTimeOut) {
                    if (ctx == null || ((Activity)ctx).isFinishing()) {
                        return;
                    }
                    mSuccessLoaded = true;
                    log("onFiveAdLoad");
                    // The event listener is attached only after a successful load, so clicks,
                    // closes and rewards from this ad reach the notify methods.
                    mFiveAdVideoReward.setEventListener(videoRewardEventListener);
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode errorCode) {
                if (!isTimeOut) {
                    if (ctx == null || ((Activity)ctx).isFinishing()) {
                        return;
                    }
                    mSuccessLoaded = false;
                    log("onFiveAdLoadError: " + errorCode);
                    notifyRequestAdFail(errorCode.toString());
                }
            }
        });
        mFiveAdVideoReward.loadAdAsync();
    }

    /**
     * LOG打印
     */
    private void log(String msg) {
        // Each message is prefixed with the platform id so that logs from different adapters can
        // be told apart.
        AdLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Maps SDK playback events to adapter notifications; open, pause, play and view-through events
     * are only logged, while click, close, impression, reward and view error also notify.
     */
    private FiveAdVideoRewardEventListener videoRewardEventListener = new FiveAdVideoRewardEventListener() {

        /**
         * 点击视频
         * @param fiveAdVideoReward
         */
        @Override
        public void onClick(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            AdEventLogger.logClick(this, fiveAdVideoReward);
            log("onClick");
            notifyClickAd();
        }

        /**
         * 视频关闭
         * @param fiveAdVideoReward
         */
        @Override
        public void onFullScreenClose(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            AdEventLogger.logFullScreenClose(this, fiveAdVideoReward);
            log("onFullScreenClose");
            notifyCloseVideoAd();
        }

        /**
         * 视频打开
         * @param fiveAdVideoReward
         */
        @Override
        public void onFullScreenOpen(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            AdEventLogger.logFullScreenOpen(this, fiveAdVideoReward);
        }

        /**
         * 视频展示
         * @param fiveAdVideoReward
         */
        @Override
        public void onImpression(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            AdEventLogger.logImpression(this, fiveAdVideoReward);
            log("onImpression");
            notifyVideoStarted();
        }

        /**
         * 暂停
         * @param fiveAdVideoReward
         */
        @Override
        public void onPause(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            AdEventLogger.logPause(this, fiveAdVideoReward);
            log("onPause");
        }

        /**
         * 播放中
         * @param fiveAdVideoReward
         */
        @Override
        public void onPlay(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            AdEventLogger.logPlay(this, fiveAdVideoReward);
            log("onPlay");
        }

        /**
         * 获取奖励
         * @param fiveAdVideoReward
         */
        @Override
        public void onReward(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            log("onReward");
            // A reward is reported as completion first and then as a reward with an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        /**
         * 展示异常
         * @param fiveAdVideoReward
         * @param fiveAdErrorCode
         */
        @Override
        public void onViewError(@NonNull FiveAdVideoReward fiveAdVideoReward, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onViewError");
            // A view error reports the SDK error code value and then a close, so the caller's
            // close handling also runs when showing fails.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseVideoAd();
        }

        /**
         * 视频播放完成
         * @param fiveAdVideoReward
         */
        @Override
        public void onViewThrough(FiveAdVideoReward fiveAdVideoReward) {
            AdEventLogger.logViewThrough(this, fiveAdVideoReward);
        }
    };
}
