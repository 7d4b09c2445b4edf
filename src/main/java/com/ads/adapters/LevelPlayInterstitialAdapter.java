/*
 * Loads and shows an interstitial through the LevelPlay SDK, driven by the base adapter's request
 * and show calls. startRequestAd splits the configured ids, asks IronSourceManager to initialise
 * the SDK, and loadIronAds starts the load only when the init callback fires before a timeout. The
 * shared listener turns load results into price, network and reporting state, and then notifies
 * the base class. startShowAd saves the bidding price, registers an impression listener that
 * reports revenue, and shows the ad on the UI thread. ecpm and adNetWorkName are reset on each
 * load and read back through getSDKPrice and getAdNetworkName.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import common.PriceFormatter;
import config.AdPlatConfig2;
import config.AdzConfig;
import config.IrsVirIds;
import listener.AdStatusCallback;
import bidding.BiddingPriceManager;
import utils.AdLogger;
import utils.AdsRevenueReporter;
import utils.BiddingReportManager;

public class LevelPlayInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_ID = 734;
    /**
     * Compared case-insensitively in isErrorMetaPrice.
     */
    private static final String META_NETWORK = "facebook";
    /**
     * Compared exactly, with case, both in setWFPlatformId and in the impression handler.
     */
    private static final String NETWORKNAME = "ironsource";

    /**
     * Created fresh by loadIronAds and dropped by onFinishClearCache, so it is null before the
     * first load.
     */
    private LevelPlayInterstitialAd mInterstitialAd;
    /**
     * Resolved in onAdLoaded and used later at show time as the key for the saved bidding price
     * and the price report.
     */
    private String childPlacementId;
    private IrsVirIds mVirIds = null;
    private String adNetWorkName = "";
    /**
     * Revenue of the last loaded ad, reset to 0 by each load and possibly raised to the configured
     * price by isErrorMetaPrice.
     */
    private double ecpm = 0;
    private String unitId;

    public LevelPlayInterstitialAdapter(Context context, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig, AdStatusCallback callback) {
        super(context, adPlatConfig, adzConfig, callback);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals is read as "appKey,unitId", so "k1,u1" gives appKey "k1" and unitId "u1";
        // String.split drops trailing empty fields, so "k1," yields one element and the request
        // fails here.
        String[] splits = adPlatConfig.adIdVals.split(",");
        if (splits.length < 2)
            return false;

        String appKey = splits[0];
        unitId = splits[1];
        log("appkey : " + appKey);
        log("unitId : " + unitId);

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        // ctx must be an Activity, and the request only goes ahead while that Activity is not
        // finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (IronSourceManager.getInstance().isDemandMode())
                return false;

            // Returning true only means the request started; the load itself begins asynchronously
            // once the SDK init callback arrives.
            IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceManager.InitListener() {
                @Override
                public void onInitSuccess() {
                    // The callback can arrive after the Activity finished or after the request
                    // timed out, so both are checked again before loading.
                    if (ctx == null || ((Activity) ctx).isFinishing())
                        return;
                    if (!isTimeOut) {
                        loadIronAds();
                    }
                }
            });
            return true;
        }

        return false;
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
    public boolean isLoaded() {
        log("interstitialAd isReady ");

        // Not ready before the first load or after the cache was cleared.
        if (mInterstitialAd != null) {
            return mInterstitialAd.isAdReady();
        }

        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // The price is saved under the placement resolved by the last onAdLoaded, before the ad is
        // shown.
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        //显示时回调
        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                log("onImpressionSuccess " + impressionData.toString());
                //发送广告变现价值事件
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                String adNetworkName = impressionData.getAdNetwork();
                boolean isIronSource = TextUtils.equals(adNetworkName, NETWORKNAME);
                // Revenue is scaled by one million before formatting, e.g. 0.0025 becomes 2500.0.
                // Impressions from the network named by NETWORKNAME go through reportAdvPrice, and
                // other networks go through BiddingPriceManager under childPlacementId. Nothing is
                // reported when revenue is zero or less.
                if (impressionData.getRevenue() > 0) {
                    double price = impressionData.getRevenue() * 1000000;
                    String strPrice = PriceFormatter.formatPrice(price);
                    if (isIronSource) {
                        reportAdvPrice(strPrice, 1);
                    } else {
                        BiddingPriceManager.getInstance().reportPrice(childPlacementId, strPrice, unitId);
                    }
                    reportUnionAdvPrice(strPrice);
                }
                // 回传价值
                AdsRevenueReporter.AdsRevenueBean adsRevenueBean = new AdsRevenueReporter.AdsRevenueBean(impressionData.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), adNetworkName, isIntToVideo() ? 1 : -1);
                adsRevenueBean.setPrecisionTypeStr(impressionData.getPrecision());
                AdsRevenueReporter.getInstance().reportIrsAppPurchase(adsRevenueBean);
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isAdReady()) {
                    log("IronSource showInterstitial ");
                    mInterstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // While the request is timed out, the ad reference is kept.
        if (mInterstitialAd != null && !isTimeOut) {
            mInterstitialAd = null;
        }
    }

    /**
     * Only a facebook load priced below the configured price counts here, and ecpm is then lifted
     * to that price: a revenue of 0.5 with a configured price of 1.2 leaves ecpm at 1.2 and
     * returns true. Any other case leaves ecpm as it is.
     */
    private boolean isErrorMetaPrice(String adNetworkName) {
        if (ecpm < adPlatConfig.price && META_NETWORK.equalsIgnoreCase(adNetworkName)) {
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }

    /**
     * Only the exact NETWORKNAME value enables data reporting and reports the request; every other
     * network turns reporting off.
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
     * Attached to each new ad in loadIronAds, so all loads share these callbacks.
     */
    public LevelPlayInterstitialAdListener levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {
        @Override
        public void onAdLoaded(LevelPlayAdInfo adInfo) {
            log(" onAdLoaded ");
            // Late callbacks after a timeout or a finished Activity are ignored, so a stale load
            // never reports success.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("notifyIronAdLoad adInfo: " + adInfo.toString());
            log("onInterAdLoaded network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdFormat() + " instanceName " + adInfo.getInstanceName() + " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue());
            // The ids are looked up from the winning network and instance, and childPlacementId
            // must be set before startShowAd uses it.
            childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), adInfo.getInstanceId(), adzConfig, unitId);
            mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);

            ecpm = adInfo.getRevenue();
            if (isErrorMetaPrice(adInfo.getAdNetwork())) {
                log("isErrorMetaPrice ecpm " + ecpm);
                reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
                // adNetWorkName is only set in this case, so for other loads getAdNetworkName
                // keeps returning the empty string set in loadIronAds.
                adNetWorkName = adInfo.getAdNetwork();
            }
            setWFPlatformId(adInfo.getAdNetwork());
            notifyWFRequestAdSuccessWithTimeOut();
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
            log(" onAdLoadFailed " + levelPlayAdError.toString());
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            // A failed load still reports the request before it signals failure.
            reportRequestAd();
            notifyRequestAdFail(" onAdLoadFailed");
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            log("onAdDisplayed");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo adInfo) {
            log("onAdDisplayFailed");
            notifyShowAdError(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
        }

        @Override
        public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
            log("onAdInfoChanged");
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo adInfo) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(LevelPlayAdInfo adInfo) {
            log("onAdClosed");
            notifyCloseAd();
        }
    };

    private void loadIronAds() {
        // Clears the previous load's values so that price and network name never carry over to
        // this load.
        ecpm = 0;
        adNetWorkName = "";

        mInterstitialAd = new LevelPlayInterstitialAd(unitId);
        // The listener is set before loadAd so that no load callback is missed.
        mInterstitialAd.setListener(levelPlayInterstitialAdListener);
        setRotaRequestTime();

        reportUnionRequest();
        mInterstitialAd.loadAd();
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public double getSDKPrice() {
        // Zero or negative revenue is reported as 0.
        if (ecpm > 0)
            return ecpm;
        return 0;
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Levelplay Inter ";
        AdLogger.LogDByDebug(tag + msg);
    }
}
