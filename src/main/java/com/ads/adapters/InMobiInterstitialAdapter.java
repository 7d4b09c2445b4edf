/*
 * Loads and shows an InMobi interstitial within the BaseInterstitialAdapter flow. startRequestAd
 * reads the account id and the numeric placement id, then initialises the SDK through
 * InMobiSdkManager. Once that succeeds, it creates or reuses the InMobiInterstitial on the UI
 * thread and loads it. adListener reports load, display, dismiss and click events to the base
 * class and drops load results after a timeout. startShowAd shows the ad only if it is ready and
 * not already on screen.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdStatusCallback;
import utils.AdLogger;

import java.util.Map;

public class InMobiInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 106;
    /**
     * True while the ad is on screen. It is set when the ad is displayed and cleared on dismiss,
     * when the user leaves the app, and at each new request. startShowAd will not show again while
     * it is set.
     */
    private boolean isShow = false;
    private InMobiInterstitial mInterstitial;
    /**
     * Placement id, parsed as a number from the second adIdVals entry.
     */
    private Long mPid;
    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdDismissed(InMobiInterstitial interstitial) {
            isShow = false;
            log("onAdDismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial interstitial) {
            log("onAdDisplayFailed");
            // This callback carries no code or message, so 0 and an empty string are reported.
            notifyShowAdError(0,"");
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
            isShow = true;
            log("onAdDisplayed");
            notifyShowAd();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial interstitial) {
            log("onAdWillDisplay");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial interstitial, Map<Object, Object> rewards) {
            log("onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial interstitial) {
            isShow = false;
            log("onUserLeftApplication");
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> map) {
            super.onAdClicked(ad, map);
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(final InMobiInterstitial ad, InMobiAdRequestStatus requestStatus) {
            // Once the base class has flagged the request as timed out, a late result is dropped
            // rather than reported.
            if (isTimeOut)
                return;
            // Results are also dropped when the activity is gone or finishing.
            if (ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoadFailed");
            notifyRequestAdFail(requestStatus.getMessage());
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
            if (isTimeOut)
                return;
            if (null == ctx || ((Activity) ctx).isFinishing())
                return;
            String creativeId =info.getCreativeID();
            log("creativeId:"+creativeId);
            setCreativeId(creativeId);
            log("onAdLoadSucceeded");
            notifyRequestAdSuccess();
        }
    };

    public InMobiInterstitialAdapter(Context context, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig,
                                     AdStatusCallback adStatusCallback) {
        super(context, adPlatConfig, adzConfig, adStatusCallback);
    }

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Inmobi Interstitial ";
        AdLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means the instance exists and the SDK reports it as ready.
        return mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (this.adListener != null) {
            this.adListener = null;
        }
        // Only the references are dropped; no SDK call is made on the interstitial.
        if (mInterstitial != null) {
            mInterstitial = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Timeout handling is handed to the base class's finish().
        finish();
    }

    @Override
    public boolean startRequestAd() {
        isShow = false;
        log("广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String accId = ids[0];
        // Long.parseLong throws NumberFormatException if the second entry is not a whole number,
        // so the placement id must be numeric.
        mPid = Long.parseLong(ids[1]);
        log("pid : " + mPid);

        // Initialisation is called on every request, and loading starts only from onInitSucceed.
        // startRequestAd returns true before the load result is known.
        InMobiSdkManager.getInstance().initSDK(ctx, accId, new AdSdkInitializer.SdkInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                log("start request");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An existing interstitial is reused and loaded again with its original
                        // listener.
                        if (mInterstitial == null) {
                            mInterstitial = new InMobiInterstitial(ctx, mPid, adListener);
                        }
                        mInterstitial.load();
                    }
                });
            }

            @Override
            public void onInitFail(Object object) {
                // A failed SDK init is reported as a request failure.
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Skipped while an ad is already showing.
        if (isShow)
            return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, so a show with nothing loaded does
                // nothing.
                if (isLoaded()) {
                    mInterstitial.show();
                }
            }
        });
    }
}
