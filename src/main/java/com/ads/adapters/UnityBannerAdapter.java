/*
 * Loads a 320x50 Unity Ads banner and hands the loaded view to the banner base class for display.
 * startRequestAd expects "gameId,placementId" in adIdVals; if the Unity SDK is not initialised
 * yet, it starts init and fails this request, so a later request does the load. The listener
 * stores the loaded view, and startShowAd adds it to the layout on the UI thread.
 * onFinishClearCache detaches the listener and destroys the banner.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import utils.AdLogger;
import config.AdzConfig;
import config.BannerAdzConfig;
import listener.BannerCoreListener;

//unity banner
public class UnityBannerAdapter extends AdBannerBase {
    public final static int ADPLAT_ID = 642;
    /**
     * mBannerView is the view this adapter created and must destroy; loadAdView is the view the
     * listener reported as loaded and is the only one shown.
     */
    private BannerView mBannerView;
    private BannerView loadAdView;
    /**
     * 广告位id
     */
    private String placementId = null;

    public UnityBannerAdapter(ViewGroup adViewLayout, Context context, BannerAdzConfig bannerAdzConfig, AdzConfig adPlatConfig, BannerCoreListener coreListener) {
        super(adViewLayout, context, bannerAdzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        String[] adConfigNames = adPlatConfig.adIdVals.split(",");
        // game id and placement id are both required
        if (adConfigNames.length < 2)
            return false;
        String gameId = adConfigNames[0];
        placementId = adConfigNames[1];
        // Init is started without a listener and the request returns false, so this attempt fails
        // and nothing loads until a later call finds the SDK ready.
        if (!UnitySdkManager.getInstance().isInit()) {
            UnitySdkManager.getInstance().initSDK(ctx, gameId, null);
            return false;
        } else {
            log("广告开始请求 placementId:" + placementId);
        }
        mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
        mBannerView.setListener(this.mUnityBannerListener);
        mBannerView.load();

        return true;
    }

    @Override
    public void onFinishClearCache() {
        if (mUnityBannerListener != null)
            mUnityBannerListener = null;
        if (mBannerView != null) {
            // The listener is detached before destroy so callbacks from the destroyed view do not
            // reach the adapter.
            mBannerView.setListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }
        if (loadAdView != null) {
            loadAdView = null;
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Nothing is shown if the activity is gone or no banner has loaded yet.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    public void run() {
                        if (loadAdView != null)
                            addAdView(loadAdView);
                    }
                });
        }
    }


    /**
     * 日志输出
     */
    private void log(String msg) {
        AdLogger.LogDByDebug(adPlatConfig.platId + "------Unity Banner " + msg);
    }

    private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {
        @Override
        public void onBannerLoaded(BannerView bannerView) {
            // A null view is ignored and no success is reported, so the request then stays open
            // until the base class times it out or a failure arrives.
            if (bannerView == null) {
                return;
            }
            log("onUnityBannerLoaded 请求成功:");
            loadAdView = bannerView;
            notifyRequestAdSuccess();
        }

        @Override
        public void onBannerShown(final BannerView bannerView) {
            log("onBannerShown :");
            notifyShowAd();
        }

        @Override
        public void onBannerClick(final BannerView bannerView) {
            log("onUnityBannerClick :");
            notifyClickAd();
        }

        @Override
        public void onBannerFailedToLoad(final BannerView bannerView, BannerErrorInfo errorInfo) {
            log("onUnityBannerUnloaded :");
            notifyRequestAdFail(errorInfo.errorMessage);
        }

        @Override
        public void onBannerLeftApplication(final BannerView bannerView) {
            // Leaving the app is counted as a click as well, so one tap can report two clicks.
            log("onBannerLeftApplication :");
            notifyClickAd();
        }
    };
}
