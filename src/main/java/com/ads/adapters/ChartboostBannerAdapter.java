/*
 * Requests and shows a Chartboost standard banner within the ad-slot flow of AdBannerBase.
 * startRequestAd checks the three configured ids and SDK readiness. On the UI thread it then
 * creates the Banner, starts caching it and wraps it in a horizontally centred FrameLayout.
 * bannerCallback turns cache, show and click events into the base class's notify calls.
 * startShowAd attaches that container and calls show, so it has an effect only after a request has
 * built the banner; onFinishClearCache detaches and releases the banner.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import config.BannerAdzConfig;
import config.AdzConfig;
import listener.BannerCoreListener;
import utils.AdLogger;

public class ChartboostBannerAdapter extends AdBannerBase {

    public static final int ADPLAT_ID = 709;
    private String pid;
    private Banner banner;
    /**
     * Wrapper view built together with the banner. startShowAd adds this container, not the banner
     * itself, to the layout.
     */
    private FrameLayout mBannerContainer;

    /**
     * Set on the first successful cache of a request, so repeated success callbacks notify only
     * once. It is cleared at each request start.
     */
    private boolean isRequest =false;

    public ChartboostBannerAdapter(ViewGroup viewGroup, Context context, BannerAdzConfig adzConfig, AdzConfig adPlatConfig,
                                   BannerCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private BannerCallback bannerCallback = new BannerCallback() {
        @Override
        public void onAdShown(@NonNull ShowEvent showEvent, @Nullable ShowError showError) {
            log("onAdShown :"+showEvent+" "+showError);
            if (showError != null){
              // The error code may be absent, in which case 0 is reported.
              int code =  showError.getCode() != null?showError.getCode().getErrorCode():0;
              String errMsg = showError.toString();
                notifyShowAdError(code,errMsg);
            }else{
                String creativeId = showEvent.getAdID();
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
                notifyShowAd();
            }
        }

        @Override
        public void onAdLoaded(@NonNull CacheEvent cacheEvent, @Nullable CacheError cacheError) {
            log("onAdLoaded "+cacheEvent+" "+cacheError);
            // Callbacks that arrive after onFinishClearCache has cleared the banner are ignored.
            if (banner == null) {
                return;
            }
            if (cacheError == null) {
                if (isRequest){
                    log("请求成功 重复触发");
                    return;
                }
                isRequest = true;
                notifyRequestAdSuccess();
            } else {
                // Unlike success, failures are not deduplicated: each one is forwarded with its
                // code and any exception message.
                String errorDesc = "";
                if (cacheError.getException() != null) {
                    errorDesc = cacheError.getException().getMessage();
                }
                log("请求失败 load error code:" + cacheError.getCode() + " " + errorDesc);
                notifyRequestAdFail("location:"+cacheError.getCode() + " " + errorDesc);
            }
        }

        @Override
        public void onImpressionRecorded(@NonNull ImpressionEvent impressionEvent) {
            log("onImpressionRecorded");
        }

        @Override
        public void onAdClicked(@NonNull ClickEvent clickEvent, @Nullable ClickError clickError) {
            log("onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdRequestedToShow(@NonNull ShowEvent showEvent) {
        }
    };

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------ChartBoost Banner ";
        AdLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        if (bannerCallback != null) {
            bannerCallback = null;
        }
        if (banner != null) {
            // detach and clearCache are called before the reference is dropped, so the SDK's side
            // is released too.
            banner.detach();
            banner.clearCache();
            banner = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        String[] parameter = adPlatConfig.adIdVals.split(",");
        // Cleared before validation, so even a rejected request resets the success guard.
        isRequest = false;
        // adIdVals is read as appID, appSignature and pid; with fewer than three values the
        // request fails.
        if (parameter.length < 3)
            return false;

        String appID = parameter[0];
        String appSignature = parameter[1];
        pid = parameter[2];

        log(" pid : " + pid);
        if (TextUtils.isEmpty(appID)
                || TextUtils.isEmpty(appSignature)
                || TextUtils.isEmpty(pid)) {
            return false;
        }

        if(ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }

        // If the SDK is not ready, initialisation starts with the full adIdVals string and the
        // request returns false, to be retried later.
        if (!ChartboostSdkManager.getInstance().isInit()) {
            ChartboostSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner = new Banner(ctx,pid, Banner.BannerSize.STANDARD, bannerCallback, null);
                // cache() only starts loading; the outcome arrives in onAdLoaded.
                banner.cache();

                mBannerContainer = new FrameLayout(ctx);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                mBannerContainer.addView(banner,lp);
            }
        });
        // True means the banner was scheduled to be built, not that it has loaded.
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");

        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer == null || banner == null)
                    return;
                // The container is attached first, and then show() asks the SDK to display the
                // banner; success or error comes back in onAdShown.
                addAdView(mBannerContainer);
                if (banner != null) {
                    banner.show();
                }
            }
        });
    }
}
