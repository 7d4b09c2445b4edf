/*
 * Drives one AppLovin MAX rewarded-video ad unit through load, cache reuse, show and revenue
 * reporting for the host ad framework. startRequestAd takes the first id from
 * adPlatConfig.adIdVals, initializes the SDK, and then either reuses a loaded MaxAdsCache entry or
 * calls loadAd, which attaches the review, ad and revenue listeners. Load results reach
 * notifyAdLoad, which waits 500 ms on the main thread and then resolves the child placement, price
 * and report parameters before notifying success. On timeout, requestC2STimeOut parks the
 * still-loading ad in MaxAdsCache under the same pid so that a later request can pick it up.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import bidding.BiddingPriceManager;
import config.AdPlatConfig;
import config.AdzConfig;
import config.IrsVirIds;
import listener.AdPlatContext;
import common.PriceFormatter;
import gson.config.bean.local.VirIds;
import utils.AdLogger;
import utils.AdMobLayoutConfig;
import utils.AdsRevenueReporter;
import utils.BiddingReportManager;

import java.util.HashMap;
import java.util.List;

public class MaxRewardedAdapter extends BaseAdAdapter {
    /**
     * These two network names mark MAX's own demand: their revenue goes through reportAdvPrice
     * rather than BiddingPriceManager, and setBidPlatformId handles them apart from third-party
     * networks.
     */
    private final static String
            NETWORKNAME = "AppLovin",
            NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    /**
     * Set by loadAd or taken over from a cache entry. onFinishClearCache clears it only when the
     * request did not time out, so a timed-out ad can stay alive in the cache.
     */
    private MaxRewardedAd rewardedAd;
    private boolean isStartLoad;
    /**
     * mPid is the first entry of adIdVals. childPlacementId is resolved in notifyAdLoad and is
     * later the key for saving bidding prices at show time.
     */
    private String mPid, childPlacementId;
    private IrsVirIds mVirIds = null;
    /**
     * Reset to 0 by each loadAd and then set from the loaded ad's revenue; isErrorMetaPrice may
     * raise it to floorPrice.
     */
    private double ecpm = 0;
    /**
     * True only when the ad was taken from MaxAdsCache; it makes onAdDisplayed fire the
     * timeout-show event.
     */
    private boolean isCacheInstance;
    public static final int ADPLAT_C2S_ID = 859;
    /**
     * Cleared at the start of each request, filled by setBidPlatformId, and handed out as-is by
     * getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set to the cache item only when the ad is parked before its creative id arrives, so that a
     * later id is forwarded to that item.
     */
    private MaxAdReviewListener maxCreativeIdListener;
    /**
     * Set only when the fill is a below-floor Facebook price or a price that is not positive;
     * otherwise it stays empty.
     */
    private String adNetWorkName = "";

    public MaxRewardedAdapter(Context ctx, AdPlatConfig adPlatConfig,
                              AdzConfig adzConfig, AdPlatContext adPlatContext) {
        super(ctx, adPlatConfig, adzConfig, adPlatContext);
    }

    // max 渠道是否填充价格低于bidding价格
    private boolean isErrorMetaPrice(String networkName) {
        // A Facebook fill below floorPrice is lifted to the floor and flagged. For example, ecpm
        // 0.8 with a floor of 1.2 becomes 1.2 and the method returns true. Other networks are
        // never changed.
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(networkName)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    private void loadAd() {
        isStartLoad = true;
        // Load an ad.
        rewardedAd = MaxRewardedAd.getInstance(mPid, ((Activity) ctx));
        AmazonVideoManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, rewardedAd);
        // Drops the previous request's price so no stale value remains while this load is pending.
        ecpm = 0;
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);

                // Non-null only after requestC2STimeOut parked this ad without a creative id,
                // which lets the cache item learn the id later.
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(creativeId, maxAd);
                }
            }
        });
        rewardedAd.setListener(maxRewardedAdListener);

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid ad " + ad);
                if (ad != null) {
                    double singleShowPrice = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String networkName = ad.getNetworkName();
                    // Revenue from AppLovin or its exchange is reported as this adapter's own
                    // price. Any other network's price is reported through BiddingPriceManager
                    // under the resolved adUnitId.
                    boolean isC2SReport = TextUtils.equals(networkName, NETWORKNAME) ||
                            TextUtils.equals(networkName, NETWORKNAME_EXCHANGE);
                    boolean isReport = AdMobLayoutConfig.canReportPurchase(ad.getRevenue(),
                            AdMobLayoutConfig.getAdzPlatByName(networkName),
                            adzConfig.priceFilterMap);
                    String adUnitId = ReportPidResolver.getReportPid(ad, adzConfig, isBidding());
                    if (isReport && ad.getRevenue() > 0) {
                        // Revenue is scaled by 1E06 before formatting. For example, revenue 0.0025
                        // passes 2500 to formatPrice.
                        String price = PriceFormatter.formatPrice(ad.getRevenue() * 1E06);
                        if (isC2SReport) {
                            reportAdvPrice(price, 1);
                        } else {
                            BiddingPriceManager.getInstance()
                                    .reportPrice(adUnitId, price, mPid);
                        }
                        reportUnionAdvPrice(price);
                    }

                    // The revenue record is built even when isReport is false; reportMaxValue
                    // passes isReport along with it.
                    AdsRevenueReporter.AdsRevenueBean bean = new AdsRevenueReporter.AdsRevenueBean(ad.getRevenue(),
                            adPlatConfig.platId, adzConfig.adzCode, networkName, 0);
                    bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(bean, isC2SReport, adUnitId, isReport);
                }
            }
        });
        // All listeners are attached before loadAd, so no callback from this load can arrive
        // unhandled.
        rewardedAd.loadAd();
        // The request time recorded here is what requestC2STimeOut later copies into a cache item.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    /**
     * Maps MAX callbacks onto base-class notifications. It is public so that startRequestAd can
     * reattach this same listener to a cached ad.
     */
    public MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoCompleted(MaxAd maxAd) {
            log(" onRewardedVideoCompleted");
        }

        @Override
        public void onRewardedVideoStarted(MaxAd maxAd) {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("  onAdClicked : ");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log(" onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError err) {
            log("  onAdDisplayFailed : ");
            notifyShowAdError(err.getCode(), err.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log(" onAdDisplayed");
            notifyVideoStarted();
            // Only an ad reused from the cache reports the timeout-show event, with the value 200.
            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
            log(" onUserRewarded");
            // The base class is told the video completed before it is told of the reward. The
            // MaxReward is not passed on; an empty string is sent instead.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError err) {
            log("onAdLoadFailed: " + err.getMessage());
            notifyRequestAdFail(err.getMessage());
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log(" onAdLoaded");
            notifyAdLoad(maxAd);
        }
    };

    private void log(final String msg) {
        String tag = adPlatConfig.platId + "------Max C2S Video ";
        AdLogger.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // split drops trailing empty strings. So "," yields no ids and fails the length check,
        // while "" yields one empty id that fails isEmpty. The result is true only when a cache
        // entry exists and its ad has not finished loading.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) return false;
        String adUnitId = adIds[0];
        if (TextUtils.isEmpty(adUnitId)) return false;
        MaxAdsCacheItem adsCacheItem = MaxAdsCache.getMaxAds(adUnitId);
        if (adsCacheItem == null) return false;
        return !adsCacheItem.isLoadAds();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // When isTimeOut is set, the ad and its listener are left alone, because requestC2STimeOut
        // may have handed them to MaxAdsCache. Otherwise, detaching the listener stops further
        // callbacks to this adapter.
        if (rewardedAd != null && !isTimeOut) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    private void notifyAdLoad(final MaxAd maxAd) {
        log("notifyAdLoad");
        // A null ad ends here with neither a success nor a failure notification.
        if (maxAd == null) {
            return;
        }
        // 延迟处理加载结果
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable runs on the main looper 500 ms later and reads the ad's network info only
        // at that point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String adNetworkName;
                if (maxAd.getNetworkName() != null) {
                    adNetworkName = maxAd.getNetworkName();
                } else {
                    adNetworkName = "";
                }
                log(" Video Loaded name : " + adNetworkName + " pid " + maxAd.getNetworkPlacement());
                //子id 用于归因上报
                childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(adNetworkName, maxAd.getNetworkPlacement(), adzConfig, mPid);
                // The virtual ids looked up by child placement are what setBidPlatformId uses for
                // third-party networks.
                mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                ecpm = maxAd.getRevenue();
                // isErrorMetaPrice runs first, so a below-floor Facebook fill is raised before the
                // check. For example, Facebook at 0.5 with a floor of 1.0 reports the filled-value
                // event and then success at 1.0. A non-Facebook fill at 0 reports the event and
                // then success at 0.
                if (isErrorMetaPrice(adNetworkName) || ecpm <= 0) {
                    reportFilledValueEvent(adNetworkName, childPlacementId, maxAd.getRevenue());
                    adNetWorkName = adNetworkName;
                }
                setBidPlatformId(adNetworkName);
                // Success is notified only after setBidPlatformId, so the report flags and extra
                // parameters are already in place.
                notifyRequestAdSuccess(ecpm);

                reportUnionBidRequestSuccess(ecpm);
            }
        }, 500);
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " rewardedAd " + rewardedAd);
        // isStartLoad is set only in loadAd, so an ad reused from the cache is parked again only
        // if this instance also called loadAd.
        if (isStartLoad && rewardedAd != null) {
            MaxAdsCacheItem itemAds = new MaxAdsCacheItem(mPid, rewardedAd);
            // Keeps the original request time, so a later request that reuses this entry restores
            // it through setStartRotaRequestTime.
            itemAds.setStartRotaRequestTime(getStartRotaRequestTime());
            // 如果creativeID已获取，则直接设置，反之则监听，在监听中获取creative ID
            if (!TextUtils.isEmpty(creativeId)) {
                itemAds.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = itemAds;
            }
            // Keyed by mPid, the same key that startRequestAd and isRequestingC2SInstanceAds look
            // up.
            MaxAdsCache.putMaxAds(mPid, itemAds);
        }
    }

    @Override
    public boolean startRequestAd() {
        // Removes parameters from the previous request so they are not reported again.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) return false;
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // A false result from InitAtRequest declines the request before any other SDK call.
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) return false;

        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");

        AppLovinSdkManager.getInstance().initSDK(ctx, "", new AdSdkInitializer.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                log("onInitSucceed");
                // The init callback can arrive after the Activity is finishing or after a timeout.
                // In those cases nothing loads and no result is notified.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) return;
                MaxAdsCacheItem adsCacheItem = MaxAdsCache.getMaxAds(mPid);
                // With no cache entry, a fresh load starts. An entry that has not finished
                // loading, or has no ad, matches neither branch, so nothing happens.
                if (adsCacheItem == null) {
                    loadAd();
                } else if (adsCacheItem.isLoadAds() && adsCacheItem.getRewardedAd() != null) {
                    log("存在缓存，直接使用");
                    isCacheInstance = true;
                    setStartRotaRequestTime(adsCacheItem.getStartRotaRequestTime());
                    // The entry is removed before reuse so that no other request takes the same
                    // ad.
                    MaxAdsCache.removeMaxAds(mPid);
                    rewardedAd = adsCacheItem.getRewardedAd();
                    // Rebinds the ad's callbacks to this adapter, replacing the listener of the
                    // instance that loaded it.
                    rewardedAd.setListener(maxRewardedAdListener);
                    if (!TextUtils.isEmpty(adsCacheItem.getCreativeId())) {
                        setCreativeId(adsCacheItem.getCreativeId());
                    } else {
                        // When the cache item has no creative id yet, this listener on the item
                        // receives the id once it arrives.
                        adsCacheItem.setMaxAdReviewListener(new MaxAdReviewListener() {
                            @Override
                            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                                setCreativeId(creativeId);
                            }
                        });
                    }
                    // Follows the same delayed notifyAdLoad path as a fresh load, using the ad
                    // info stored in the cache item.
                    notifyAdLoad(adsCacheItem.getAdInfo());
                }
            }

            @Override
            public void onInitFail(Object result) {
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });
        // true means only that the request started; load results arrive later through the
        // callbacks.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        // Saves the win price, loss price and losing platform under childPlacementId before
        // showing.
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread. If the ad is not ready, nothing is
                // shown and no error is notified.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
            }
        });
    }

    private void setBidPlatformId(String adNetworkName) {
        // adNetworkName is never null here because notifyAdLoad replaces null with an empty
        // string. That matters because a String switch cannot take null.
        switch (adNetworkName) {
            // Exchange fills are reported as platform 871, with this adapter's platId as the
            // parent. Plain AppLovin fills add no parameters.
            case NETWORKNAME_EXCHANGE:
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                canReportData = true;
                break;
            case NETWORKNAME:
                canReportData = true;
                break;
            // For any other network, canReportData is off. Bidding is reported only when mVirIds
            // exists with bidding 1, and the virtual ids are then added to the parameters.
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    break;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    @Override
    public boolean isLoaded() {
        if (rewardedAd != null) {
            if (rewardedAd.isReady()) {
                log(" isLoad true : ");
                return true;
            }
        }
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }


    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Called from loadAd. It sends a bid-request report for each configured virtual id whose
     * bidding flag is 1; a null or empty list sends none.
     */
    public void reportChildBidRequest() {
        //子变体
        List<VirIds> virIdsList = adPlatConfig.admobPlatVirIds;
        if (null != virIdsList && !virIdsList.isEmpty()) {
            for (VirIds virid : virIdsList) {
                if (virid.getBidding() == 1) {
                    reportBidPriceRequest(virid.getPlatformId(), virid.getAdzPlat(), virid.getVirId(), 3, adPlatConfig.platId);
                }
            }
        }
    }

    /**
     * creativeId is read when the runnable runs, 2000 ms later, so an id set by the review
     * listener in the meantime is included. For other networks, the secondary creative id comes
     * from BiddingPriceManager by adUnitId.
     */
    private void reportMaxValue(AdsRevenueReporter.AdsRevenueBean bean, boolean isMaxPlat, String adUnitId, boolean isReport) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟上报收益数据
                bean.setCreativeIdPrimary(creativeId);
                if (isMaxPlat) {
                    bean.setCreativeId(creativeId);
                } else {
                    String creativeId = BiddingPriceManager.getInstance()
                            .getCreativeId(adUnitId);
                    bean.setCreativeId(creativeId);
                }
                AdsRevenueReporter.getInstance().reportMaxAppPurchase(bean, isReport);
            }
        }, 2000);
    }
}
