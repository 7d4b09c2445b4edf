/*
 * Loads and shows an AdMob adaptive banner within the ad-slot flow of AdBannerBase. startRequestAd
 * reads the unit id from adIdVals and checks that the SDK is ready. It then builds the AdView on
 * the UI thread, sizes it and starts the load. bannerListener turns SDK callbacks into the base
 * class's notify calls. startShowAd later attaches the built view, using the height recorded at
 * request time, so it must follow a request; onPause, onResume and onFinishClearCache pass
 * lifecycle on to the view and release it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import util.ScreenUtil;
import config.BannerAdzConfig;
import config.AdzConfig;
import listener.BannerCoreListener;
import utils.AdLogger;
import utils.AdReportManager;
import utils.AdLayoutConfig;

public class AdMobBannerAdapter extends AdBannerBase {
    public static final int ADPLAT_ID = 807;
    public static final int ADPLAT_ID2 = 881;

    /**
     * Created on the UI thread in startRequestAd. It is null before that and again after
     * onFinishClearCache, and the null checks in the callbacks and in startShowAd rely on this.
     */
    private AdView mBanner = null;
    private String mPid;
    /**
     * Keeps one ad's click from being counted twice, since both onAdClicked and onAdOpened report
     * a click. It is reset when a new ad loads.
     */
    private boolean mHasBannerClick = false;
    /**
     * Pixel height of the chosen ad size, stored at request time and used as the layout height in
     * startShowAd.
     */
    private int mBannerHeight;
    /**
     * Becomes true once the current request has a load or fail result, so later load or fail
     * callbacks for that request are ignored. It is cleared at the start of each request.
     */
    private boolean mRequestBack = false;

    public AdMobBannerAdapter(ViewGroup viewGroup, Context context, BannerAdzConfig adzConfig, AdzConfig adPlatConfig,
                              BannerCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private AdListener bannerListener = new AdListener() {

        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        // Called when an ad request failed
        public void onAdFailedToLoad(final LoadAdError error) {
            // Only the first outcome of a request is forwarded, so a failure after success, or a
            // repeated failure, does not notify the base class again.
            if (mRequestBack)
                return;
            mRequestBack = true;
            log("FailedToLoad = " + error.getCode() + " " + error.getMessage());
            notifyRequestAdFail("FailedToLoad = " + error.getCode());
            AdReportManager.getInstance().reportErrorMsg(new AdReportManager.AdErrorInfo(error.getCode(), error.getMessage()));
        }

        // Called when an ad is clicked
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        // Called when an impression registers for an ad
        @Override
        public void onAdImpression() {
            // Not deduplicated: every impression the SDK reports is forwarded as a show.
            log("onAdImpression ");
            notifyShowAd();
        }

        // Called when an ad request loaded
        public void onAdLoaded() {
            if (mBanner == null || mRequestBack)
                return;
            mRequestBack = true;
            log("Loaded");
            // A newly loaded ad starts with no click counted, so its first click is reported.
            mHasBannerClick = false;
            if (mBanner.getResponseInfo() != null) {
                String creativeId = mBanner.getResponseInfo().getResponseId();
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
            }
            AdReportManager.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();
        }

        // Called when an ad opens an overlay
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };


    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------A4g Banner ";
        AdLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        if (this.bannerListener != null) {
            this.bannerListener = null;
        }
        if (null != rootView && mBanner != null) {
            rootView.removeView(mBanner);
        }
        // The listener is removed before destroy, so the destroyed view sends no more callbacks to
        // this adapter.
        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // adIdVals must hold at least two comma-separated values; with fewer, the request fails at
        // once.
        if (ids.length < 2)
            return false;

        String appId = ids[0];
        String appUnitId = ids[1];
        // The ad unit id, ids[1], is what setAdUnitId and getRequest receive.
        mPid = appUnitId;
        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid))
            return false;
        // ctx is cast to Activity here and below, so it must be an Activity. A finishing activity
        // gets no request.
        if (ctx == null || ((Activity) ctx).isFinishing())
            return false;

        // If the SDK is not ready, initialisation is started and the request returns false, so the
        // caller has to request again later.
        if (!AdMobSdkManager.getInstance().isInit()) {
            AdMobSdkManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        // Reset before the load is scheduled so that this request's first callback is accepted.
        mRequestBack = false;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = new AdView(ctx);
                mBanner.setAdUnitId(mPid);

                AdSize adSize;
                // Portrait sizes the banner to the full screen width. Landscape uses a fixed 360
                // dp width, which matches the 360 dp layout width in startShowAd.
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int widthPixels = ScreenUtil.getScreenWidth(ctx);
                    adSize = getAdSize(widthPixels);
                } else {
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }
                mBanner.setAdSize(adSize);

                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));
                // The height depends only on adSize, so it is known before any ad arrives.
                mBannerHeight = adSize.getHeightInPixels(ctx);

                AdLogger.LogDByDebug("initBanner mBannerHeight ： " + mBannerHeight);
            }
        });

        // True only means the load was scheduled; success or failure arrives later through
        // bannerListener.
        return true;
    }

    /**
     * Converts a pixel width to the dp width the adaptive-size API expects, capping it at 1536 px
     * first. For example, 1080 px at density 3.0 gives 360 dp, while 2000 px at density 2.0 is
     * capped to 1536 px and gives 768 dp.
     */
    private AdSize getAdSize(int width) {
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        if (width > 1536) {
            width = 1536;
        }

        float scaleDensity = outMetrics.density;
        int adWidth = (int) (width / scaleDensity);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing before a request has built the view, or after cleanup, does nothing.
                if (mBanner == null)
                    return;

                RelativeLayout.LayoutParams lp;
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
                } else {
                    lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(ctx, 360F), mBannerHeight);
                }
                // The view is centred horizontally, with its bottom margin taken from
                // AdLayoutConfig.
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.bottomMargin = AdLayoutConfig.getAdmobBannerBottomMargin();
                addAdView(mBanner, lp);
            }
        });

    }

    /**
     * Builds the request for the current unit id, so mPid must be set before this is called.
     */
    private AdRequest getRequest(Context context) {
        return AdMobRequestFactory.getInstance().getRequest(context, null, mPid);
    }

}
