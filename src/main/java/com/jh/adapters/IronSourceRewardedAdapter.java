/*
 * Runs an ironSource LevelPlay rewarded video through the host's adapter base. startRequestAd
 * reads "appKey,unitId" from the config and initializes the SDK through IronSourceManager; once
 * that succeeds, loadIronAds installs the manual listener and loads a video. onAdReady works out
 * which network and instance filled, records ecpm (raising a low Meta price to the configured
 * price) and reports success. startShowAd saves bidding prices, registers an impression listener
 * that reports revenue, and shows the video on the UI thread. Readiness is read from the SDK
 * rather than kept in a local flag.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.adapters.BaseAdAdapter;
import com.ads.adapters.IronSourceManager;
import com.adv.core.AdsManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import bidding.BiddingPriceManager;
import config.AdPlatConfig;
import config.AdzConfig;
import config.IrsVirIds;
import common.PriceFormatter;
import listener.AdPlatContext;
import utils.AdsRevenueReporter;
import utils.BiddingReportManager;
import utils.AdLogger;

public class IronSourceRewardedAdapter extends BaseAdAdapter {
    /**
     * Compared with the filling network in onAdReady and in impressions, to tell ironSource's own
     * fill from other networks.
     */
    private static final String NETWORKNAME = "ironsource";
    private static final String META_NETWORK = "facebook";

    public static final int ADPLAT_ID = 734;
    private IrsVirIds mVirIds = null;
    private String unitId;
    /**
     * Set in onAdReady from the filling network and instance; it is the key under which bidding
     * prices are saved and reported.
     */
    private String childPlacementId;
    /**
     * Holds the filling network only when a Meta price was replaced; it is empty otherwise and
     * reset by each load.
     */
    private String adNetWorkName = "";
    private double ecpm = 0;

    public IronSourceRewardedAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdPlatContext adPlatContext) {
        super(ctx, adPlatConfig, adzConfig, adPlatContext);
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; this adapter clears no state of its own here.
        log("onFinishClearCache");
    }

    @Override
    public boolean isLoaded() {
        log(" isReady " + IronSource.isRewardedVideoAvailable());
        // Availability comes from the static SDK query on every call, so it reflects the SDK's
        // state at that moment.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public int getMediationType() {
        return 5;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public double getSDKPrice() {
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] split = adPlatConfig.adIdVals.split(",");
        // For "key,unit", appKey is "key" and unitId is "unit"; a value with no comma returns
        // false.
        if (split.length < 2) return false;
        String appKey = split[0];
        unitId = split[1];
        log("appkey : " + appKey);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) return false;
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        // In demand mode this adapter makes no request.
        if (IronSourceManager.getInstance().isDemandMode()) return false;
        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceManager.InitListener() {
            @Override
            public void onInitSuccess() {
                // Initialization may finish after a timeout or once the activity is finishing; in
                // that case no load is started.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                loadIronAds();
            }
        });

        return true;
    }

    private void loadIronAds() {
        // These are reset before each load so a previous fill's price and network do not carry
        // over.
        ecpm = 0;
        adNetWorkName = "";
        // The listener is set before loading so the ready and fail callbacks reach this adapter.
        IronSource.setLevelPlayRewardedVideoManualListener(levelPlayRewardedVideoManualListener);
        IronSource.loadRewardedVideo();
        setRotaRequestTime();
        reportUnionRequest();
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        // Prices are saved before showing, under the child placement found in onAdReady.
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                log("onImpressionSuccess " + impressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                String adNetwork = impressionData.getAdNetwork();
                boolean isIronSource = TextUtils.equals(adNetwork, NETWORKNAME);
                // A revenue of 0.002 is multiplied to 2000 before formatting. ironSource's own
                // fill goes to reportAdvPrice, other networks to BiddingPriceManager. Zero revenue
                // skips the price reports, but the revenue bean below is still reported.
                if (impressionData.getRevenue() > 0) {
                    String price = PriceFormatter.formatPrice(impressionData.getRevenue() * 1000000);
                    if (isIronSource) {
                        reportAdvPrice(price, 1);
                    } else {
                        BiddingPriceManager.getInstance().reportPrice(childPlacementId, price, "");
                    }

                    reportUnionAdvPrice(price);
                }

                AdsRevenueReporter.AdsRevenueBean adsRevenueBean = new AdsRevenueReporter.AdsRevenueBean(impressionData.getRevenue().doubleValue(), adPlatConfig.platId, adzConfig.adzCode, adNetwork,0);
                adsRevenueBean.setPrecisionTypeStr(impressionData.getPrecision());
                AdsRevenueReporter.getInstance().reportIrsAppPurchase(adsRevenueBean);
            }
        });

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Availability is checked again on the UI thread; if the video is gone, nothing is
                // shown and no callback is fired here.
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
            }
        });

    }

    private void log(String msg) {
        AdLogger.LogDByDebug(adPlatConfig.platId + "------Levelplay Video " + msg);
    }

    public LevelPlayRewardedVideoManualListener levelPlayRewardedVideoManualListener = new LevelPlayRewardedVideoManualListener() {
        @Override
        public void onAdReady(AdInfo adInfo) {
            log(" onAdReady ");
            // Ready callbacks after a timeout or once the activity is finishing are dropped
            // without reporting.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onVideoAdLoaded network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdUnit() + " instanceName " + adInfo.getInstanceName() +
                    " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue());
            childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), adInfo.getInstanceId(), adzConfig, unitId);
            mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);
            ecpm = adInfo.getRevenue();
            // This may replace ecpm with the configured price, which getSDKPrice then returns.
            if (isErrorMetaPrice(adInfo.getAdNetwork())) {
                log("isErrorMetaPrice ecpm " + ecpm);
                reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
                adNetWorkName = adInfo.getAdNetwork();
            }
            setWFPlatformId(adInfo.getAdNetwork());
            notifyWFRequestAdSuccessWithTimeOut();
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            log(" onAdOpened");
            notifyVideoStarted();
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            log(" onAdRewarded");


            // The reward is notified before completion.
            notifyVideoRewarded("");

            notifyVideoCompleted();
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            log(" onAdLoadFailed " + ironSourceError.toString());
            // Failures are logged first but reported only when the request has not timed out.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            reportRequestAd();
            notifyRequestAdFail(" onAdLoadFailed");

        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            log(" onAdShowFailed");
            notifyShowAdError(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }
    };

    /**
     * Only an ironSource fill turns on canReportData and reports the request; any other network
     * turns it off.
     */
    private void setWFPlatformId(String adNetworkName) {
        switch (adNetworkName) {
            case NETWORKNAME:
                canReportData = true;
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    /**
     * Meta 渠道的价格低于配置价格时，改用配置价格并返回true
     */
    private boolean isErrorMetaPrice(String adNetworkName) {
        // With a configured price of 2.0, a Meta revenue of 1.2 becomes 2.0 and the method returns
        // true. A Meta revenue of 2.5, or 1.2 from another network, leaves ecpm unchanged and
        // returns false.
        if (ecpm < adPlatConfig.price
                && META_NETWORK.equalsIgnoreCase(adNetworkName)) {
            ecpm = adPlatConfig.price;
            return true;
        }

        return false;
    }

}
