/*
 * Runs LevelPlay rewarded video as a client-side bidding adapter. startRequestAd reads an app key
 * and unit id, initializes the SDK through IronSourceManager, and then does one of two things: it
 * reuses a loaded video entry kept in IronSourceAdsRegistry under the video ad-type key, or it
 * starts a new load through loadIronAds. Both paths end in notifyIronAdLoad. That method maps the
 * serving network to a child placement and virtual ids, adjusts the price, and reports success or
 * failure to the base adapter. requestC2STimeOut leaves a registry entry that later requests and
 * isRequestingC2SInstanceAds check. startShowAd registers an impression listener for revenue
 * reporting before it shows the ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import config.AdPlatConfig;
import config.AdzConfig;
import config.IrsVirIds;
import constant.AdTypes;
import listener.AdPlatContext;
import common.PriceFormatter;
import gson.config.bean.local.VirIds;
import bidding.BiddingPriceManager;
import utils.AdLogger;
import utils.AdsRevenueReporter;
import utils.BiddingReportManager;

import java.util.HashMap;
import java.util.List;

public class IronSourceC2SVideoAdapter extends BaseAdAdapter {

    public final static int ADPLAT_C2S_ID = 235;//C2S
    /**
     * Looked up again for each ready ad in notifyIronAdLoad; setBidPlatformId reads it only for
     * networks other than ironsource.
     */
    private IrsVirIds mVirIds = null;
    private String unitId;  //广告位ID
    /**
     * Set in notifyIronAdLoad, then used as the key for saved and reported bidding prices in
     * startShowAd.
     */
    private String childPlacementId;
    private static final String META_NETWORK = "facebook";
    private static final String NETWORKNAME = "ironsource";
    /**
     * Filled by setBidPlatformId only for non-ironsource networks with known virtual ids; keys
     * from a previous ad are overwritten, not removed.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    /**
     * Becomes true only in loadIronAds, so a timeout before any load records nothing in the
     * registry.
     */
    private boolean isStartLoad;
    /**
     * True when the ad came from a registry entry rather than a fresh load; onAdOpened reads it.
     */
    private boolean isCacheInstance;
    /**
     * Stays empty until notifyIronAdLoad accepts a positive or floor-raised price.
     */
    private String adNetWorkName = "";

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    public IronSourceC2SVideoAdapter(Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdPlatContext adPlatContext) {
        super(context, adPlatConfig, adzConfig, adPlatContext);
    }

    /**
     * Example: floorPrice 0.5 and a "Facebook" ad with revenue 0.2 gives true (the case is
     * ignored); revenue 0.7, or a different network, gives false.
     */
    private boolean isErrorMetaPrice(String network, double price) {
        return price < floorPrice && META_NETWORK.equalsIgnoreCase(network);
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public int getMediationType() {
        return 5;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Asks the SDK's global rewarded-video state, not any state held by this adapter.
     */
    @Override
    public boolean isLoaded() {
        log(" isReady " + IronSource.isRewardedVideoAvailable());
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * With no registry entry this returns false; with an entry it returns true until that entry
     * reports it has loaded.
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        IronSourceAd c2sIronSourceAd = IronSourceAdsRegistry.getIronSourceAds(AdTypes.ADS_TYPE_VIDEO + "");
        if (c2sIronSourceAd == null) {
            return false;
        } else {
            return !c2sIronSourceAd.isLoadAds();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    /**
     * Sends one bid-request report for each virtual id whose bidding flag is 1; a null or empty
     * list sends none.
     */
    public void reportChildBidRequest() {
        List<VirIds> bidPlatAdzPlats = adPlatConfig.admobPlatVirIds;
        if (bidPlatAdzPlats != null && !bidPlatAdzPlats.isEmpty()) {
            for (VirIds bidPlatAdzPlat : bidPlatAdzPlats) {
                if (bidPlatAdzPlat.getBidding() == 1) {
                    reportBidPriceRequest(bidPlatAdzPlat.getPlatformId(), bidPlatAdzPlat.getAdzPlat(), bidPlatAdzPlat.getVirId(), 5, adPlatConfig.platId);
                }
            }
        }
    }

    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut ");
        if (!isStartLoad) {
            return;
        }
        // Records a fresh video entry that carries this round's start time, which startRequestAd
        // may later reuse.
        IronSourceAd c2sIronSourceAd = new IronSourceAd(AdTypes.ADS_TYPE_VIDEO + "", AdTypes.ADS_TYPE_VIDEO);
        c2sIronSourceAd.setStartRotaRequestTime(getStartRotaRequestTime());
        IronSourceAdsRegistry.putIronSourceAds(AdTypes.ADS_TYPE_VIDEO + "", c2sIronSourceAd);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Levelplay C2S Video ";
        AdLogger.LogDByDebug(tag + msg);
    }

    /**
     * Needs at least two comma-separated values: "key,unit" gives appKey "key" and unitId "unit",
     * and any later values are ignored. A true return only means initialization was requested; the
     * load result arrives later through the notify methods.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String appKey = ids[0];
        unitId = ids[1];
        log("appkey : " + appKey);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        // ctx is cast to Activity here and when showing, so the adapter requires an Activity
        // context.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (IronSourceManager.getInstance().isDemandMode()) {
            return false;
        }

        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceManager.InitListener() {
            @Override
            public void onInitSuccess() {
                // The init callback can arrive after this round timed out or the activity closed;
                // in either case nothing is loaded.
                if (null == ctx || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                IronSourceAd ironSourceAds = IronSourceAdsRegistry.getIronSourceAds(AdTypes.ADS_TYPE_VIDEO + "");

                // An entry that has not yet loaded means an earlier load is still running, so this
                // returns without calling loadIronAds.
                if (ironSourceAds != null && !ironSourceAds.isLoadAds()) {
                    log("存在缓存但正在询价中");
                    return;
                }

                // A loaded entry is consumed once: it is removed from the registry whether or not
                // it is reused below.
                if (ironSourceAds != null && ironSourceAds.isLoadAds()) {
                    log("存在缓存且已请求成功 移除缓存池");
                    IronSourceAdsRegistry.removeIronSourceAds(AdTypes.ADS_TYPE_VIDEO + "");
                }

                // Reuse also needs the SDK to still report an available video; otherwise a loaded
                // entry is dropped and a new load starts.
                if (ironSourceAds != null && ironSourceAds.isLoadAds() && isLoaded()) {
                    isCacheInstance = true;
                    setStartRotaRequestTime(ironSourceAds.getStartRotaRequestTime());
                    IronSource.setLevelPlayRewardedVideoManualListener(levelPlayRewardedVideoManualListener);
                    // The cached AdInfo is reported 500 ms later on the main looper, not inside
                    // the init callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyIronAdLoad(ironSourceAds.getVideoAdInfo());
                        }
                    }, 500);

                } else {
                    loadIronAds();
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        // The price is saved under the child placement before showing, so it is recorded even if
        // the show fails.
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        // The impression listener is keyed by unitId and set before showing, so the impression for
        // this show reaches it.
        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                log("onImpressionSuccess " + impressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());

                String network = impressionData.getAdNetwork();
                boolean isIronSource = TextUtils.equals(network, NETWORKNAME);

                // Example: revenue 0.002 passes 2000 to formatPrice. Zero or negative revenue
                // skips the price reports, but the revenue bean below is still sent.
                if (impressionData.getRevenue() > 0) {
                    String ecpm = PriceFormatter.formatPrice(impressionData.getRevenue() * 1000000);
                    // Impressions served by ironsource itself go through reportAdvPrice; mediated
                    // networks are reported under the child placement instead.
                    if (isIronSource) {
                        reportAdvPrice(ecpm, 1);
                    } else {
                        BiddingPriceManager.getInstance().reportPrice(childPlacementId, ecpm, "");
                    }
                    reportUnionAdvPrice(ecpm);
                }

                AdsRevenueReporter.AdsRevenueBean adsValueBean = new AdsRevenueReporter.AdsRevenueBean(impressionData.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, network, 0);
                adsValueBean.setPrecisionTypeStr(impressionData.getPrecision());
                AdsRevenueReporter.getInstance().reportIrsAppPurchase(adsValueBean);
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Availability is checked again on the UI thread; if no video is available,
                // nothing is shown and no error is notified.
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
            }
        });
    }

    /**
     * The listener is set before loadRewardedVideo so that onAdReady and onAdLoadFailed reach this
     * adapter. isStartLoad is set so a later timeout records a registry entry.
     */
    private void loadIronAds() {
        isStartLoad = true;
        IronSource.setLevelPlayRewardedVideoManualListener(levelPlayRewardedVideoManualListener);
        IronSource.loadRewardedVideo();
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    /**
     * Order matters here: childPlacementId is resolved first because the virtual-id lookup uses
     * it, and setBidPlatformId reads the resulting mVirIds.
     */
    private void notifyIronAdLoad(AdInfo adInfo) {
        log("onVideoAdLoaded network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdUnit() +
                " instanceName " + adInfo.getInstanceName() + " instanceId " + adInfo.getInstanceId() +
                " Revenue " + adInfo.getRevenue());
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), adInfo.getInstanceId(), adzConfig, unitId);
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);
        setBidPlatformId(adInfo.getAdNetwork());
        double ecpm = adInfo.getRevenue();
        // Three outcomes: a Facebook price below the floor is raised to floorPrice and still
        // succeeds; any other positive price succeeds as is; zero or negative fails.
        if (isErrorMetaPrice(adInfo.getAdNetwork(), ecpm)) {
            ecpm = floorPrice;
            log("isErrorMetaPrice ecpm " + ecpm);
            reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
            adNetWorkName = adInfo.getAdNetwork();
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        } else if (ecpm > 0) {
            adNetWorkName = adInfo.getAdNetwork();
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        } else {
            notifyRequestAdFail("");
        }
    }

    /**
     * ironsource ads enable data reporting; every other network disables it and enables bid
     * reporting only when its virtual ids carry bidding flag 1.
     */
    private void setBidPlatformId(String network) {
        switch (network) {
            case NETWORKNAME:
                canReportData = true;
                break;
            default:
                canReportData = false;
                // Without virtual ids, bid reporting is off and the extra report parameters are
                // left unchanged.
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 5);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    /**
     * Registered both in loadIronAds and on the cache path, so callbacks reach whichever adapter
     * set it last.
     */
    public LevelPlayRewardedVideoManualListener levelPlayRewardedVideoManualListener = new LevelPlayRewardedVideoManualListener() {

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            log(" onAdRewarded");
            // The reward and the completion are both signalled from the reward callback.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            log(" onAdOpened");
            //播放视频开始计时
            notifyVideoStarted();
            // Only ads reused from the registry fire this event, with the value 200.
            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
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

        @Override
        public void onAdReady(AdInfo adInfo) {
            log(" onAdReady ");
            // A ready callback without AdInfo counts as a failed load.
            if (adInfo == null) {
                notifyRequestAdFail("");
                return;
            }
            notifyIronAdLoad(adInfo);
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            log(" onAdLoadFailed " + ironSourceError.toString());
            notifyRequestAdFail(" onAdLoadFailed");
        }

    };

}
