/*
 * Shows an InMobi native ad as a banner in the host's banner slot. startRequestAd reads
 * "accountId,placementId" from the config and starts SDK initialization if needed; otherwise it
 * creates and loads an InMobiNative on the UI thread. The shared nativeAdEventListener reports the
 * load result (with a price when bidding) and sets isloaded. startShowAd then calls render, which
 * builds a NativeBannerAdView from the ad's text and either its primary view or its icon URL and
 * places it in rootView. Impression, click and dismiss callbacks feed the base class, and
 * onFinishClearCache detaches the view and destroys the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ads.adapters.AdBannerBase;
import com.ads.adapters.InMobiSdkManager;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.util.Map;

import view.NativeBannerAdView;
import config.AdzConfig;
import config.BannerAdzConfig;
import common.PriceFormatter;
import util.ScreenUtil;
import listener.BannerAdContext;
import utils.AdLogger;

public class InMobiNativeBanner extends AdBannerBase {

    // 渠道ID
    public static final int ADPLAT_ID = 107;
    // 竞价渠道ID
    public static final int ADPLAT_C2S_ID = 867;

    private boolean isloaded = false;//广告是否加载完成的标示
    /**
     * Set by the impression callback. onFinishClearCache reports a close only once this is true.
     */
    private boolean isShowed = false;//广告是否显示

    /**
     * Placement id from the second part of adIdVals, handed to the InMobiNative constructor.
     */
    private Long mPid;
    /**
     * Last view built by render, kept so requestTimeOut can mark it timed out and
     * onFinishClearCache can detach it.
     */
    private NativeBannerAdView nativeBannerView;
    /**
     * Current ad; it is created on the UI thread in startRequestAd and set to null in
     * onFinishClearCache.
     */
    private InMobiNative inMobiNative;

    public InMobiNativeBanner(ViewGroup viewGroup, Context context, BannerAdzConfig bannerAdzConfig,
                              AdzConfig adzConfig, BannerAdContext basePlatContext) {
        super(viewGroup, context, bannerAdzConfig, adzConfig, basePlatContext);

    }


    @Override
    public boolean isLoaded() {
        // Becomes true only after onAdLoadSucceeded passes its timeout and activity checks;
        // startRequestAd resets it for each request.
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        try {
            // The view is removed from whatever parent holds it, so no banner stays in the layout
            // after its ad is destroyed.
            if(nativeBannerView != null && nativeBannerView.getParent() != null){
                ViewGroup parent = (ViewGroup) nativeBannerView.getParent();
                parent.removeView(nativeBannerView);
            }
            // The ad is always destroyed. A close is reported only for one that reached impression.
            if (inMobiNative != null){
                inMobiNative.destroy();
                inMobiNative = null;
                if (isShowed) {
                    isShowed = false;
                    notifyCloseAd();
                }
            }
        }catch (Exception e){
            // Any exception during teardown is printed and swallowed, so clearing never throws to
            // the caller.
            e.printStackTrace();
        }


    }

    @Override
    public void onPause() {
        log("onPause");

        // Pause and resume are forwarded only while an ad exists; before a load or after clearing
        // they do nothing.
        if(inMobiNative != null){
            inMobiNative.pause();
        }

    }

    @Override
    public void onResume() {
        log("onResume");
        if(inMobiNative != null){
            inMobiNative.resume();
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String winnerOrReason, Map<String, Object> extra) {
        super.receiveBidResult(isWin, secondPrice, winnerOrReason, extra);
    }
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // The flag is set before finish so load and render callbacks that arrive later return
        // early instead of reporting.
        isTimeOut = true;
        if (nativeBannerView != null){
            nativeBannerView.setTimeOut();
        }
        finish();

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        isloaded = false;
        isShowed = false;
        // For "abc,1234", accountId is "abc" and mPid is 1234; a value with no comma gives one
        // part and the request returns false.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) return false;
        String accountId = split[0];
        // A placement part that is not a number gives null, which ends the request.
        mPid = PriceFormatter.parseLongOrDefault(split[1],null);
        log("pid : " + mPid);
        if (TextUtils.isEmpty(accountId) || mPid == null) return false;
        // The context is cast to Activity here and later, so this adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        // When the SDK is not yet initialized, this call starts initialization and returns false,
        // so a later request is the one that loads.
        if(!InMobiSdkManager.getInstance().isInit()){
            InMobiSdkManager.getInstance().initSDK(ctx, accountId, null);
            return false;
        }

        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The method returns true before the load result is known; success or failure
                // arrives later through the listener.
                if (ctx != null && nativeAdEventListener != null){
                    inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                    inMobiNative.load();
                }
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        // Rendering happens only when both title and description are non-empty; otherwise nothing
        // is shown and no callback is fired here.
        if (!TextUtils.isEmpty(inMobiNative.getAdTitle()) && !TextUtils.isEmpty(inMobiNative.getAdDescription())){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    render(ctx, inMobiNative);
                }
            });
        }
    }

    private void log(String msg) {
        // The log prefix tells bidding (C2S) requests apart from waterfall ones.
        AdLogger.LogDByDebug((isBidding() ? adPlatConfig.platId + "------Inmobi C2S Native Banner " : adPlatConfig.platId + "------Inmobi Native Banner ") + msg);
    }
    private void render(Context mContext, InMobiNative inMobiNative){

        // The media area is 100 dp wide, converted to pixels for the current screen.
        int mediaW = ScreenUtil.dip2px(mContext, 100.0F);

        NativeBannerAdView bannerView;

        RelativeLayout mediaLayout = new RelativeLayout(mContext);
        // mediaLayout is passed as both the reusable view and the parent for the SDK's primary
        // view.
        View mediaView = inMobiNative.getPrimaryViewOfWidth(mContext, mediaLayout, mediaLayout, mediaW);

        log("getAdIconUrl " + inMobiNative.getAdIconUrl());
        // With a primary view, render type 1 shows that view. Without one, render type 0 loads the
        // icon URL instead. With neither, the request fails.
        if (mediaView != null){
            bannerView = new NativeBannerAdView.Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(mediaLayout)
                    .setMediaView(mediaView)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(mediaW)
                    .setFixType(1)
                    .setBannerType(((BannerAdzConfig)adzConfig).bannerType)
                    .build(mContext);
        }else {
            if (TextUtils.isEmpty(inMobiNative.getAdIconUrl())){
                notifyRequestAdFail(" bannerView null");
                return;
            }
            bannerView = new NativeBannerAdView.Builder()
                    .setRenderType(0)
                    .setNativeAdLayout(mediaLayout)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaUrl(inMobiNative.getAdIconUrl())
                    .setBannerType(((BannerAdzConfig)adzConfig).bannerType)
                    .build(mContext);

        }
        // This check comes after the view is built and before it is stored or attached, so a
        // timed-out request or a finishing activity never gets a banner.
        if (isTimeOut || mContext == null || ((Activity) mContext).isFinishing()){
            return;
        }
        nativeBannerView = bannerView;
        bannerView.render(new NativeBannerAdView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerAdView bannerView) {
                // Only non-bidding requests notify success here; bidding requests reported success
                // with a price in onAdLoadSucceeded.
                if (!isBidding()){
                    notifyRequestAdSuccess();
                }
                if (rootView == null || bannerView == null){
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                // The root is cleared so this banner is its only child, centered.
                rootView.removeAllViews();
                rootView.addView(bannerView,layoutParams);
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" adContainer onClick ");
                        if (inMobiNative != null){
                            // A tap anywhere on the banner is passed to the SDK to report the
                            // click and open the landing page; the SDK's onAdClicked then notifies
                            // the host.
                            inMobiNative.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }

            @Override
            public void onRenderFail(String reason) {
                notifyRequestAdFail(" bannerView null");
            }
        });

    }


    /**
     * The listener is created at field initialization, so it exists before startRequestAd hands it
     * to the InMobiNative constructor.
     */
    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
            notifyShowAd();
            isShowed = true;
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed");
            // Closing the ad's full-screen view is reported to the host as a close.
            notifyCloseAd();
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
            log(" onAdLoadSucceeded ");

            // Callbacks that arrive after a timeout or once the activity is finishing are ignored,
            // and isloaded stays false.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            if (isBidding()){
                // The bid is divided by 1000 before reporting; a bid of 1500 is reported as 1.5.
                double price = adMetaInfo.getBid() / 1000.0;
                notifyRequestAdSuccess(price);
            }else {
                notifyRequestAdSuccess();
            }
            isloaded = true;

        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
            // A late failure is dropped without logging or notifying.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onAdLoadFailed: "+ inMobiAdRequestStatus.getMessage() + " " + inMobiAdRequestStatus.getStatusCode());
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiNative, adMetaInfo);
            // A fetch is only logged; readiness is reported through onAdLoadSucceeded.
            log("onAdFetchSuccessful: ");
        }
    };

}
