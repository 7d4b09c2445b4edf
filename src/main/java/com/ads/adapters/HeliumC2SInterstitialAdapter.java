/*
 * Loads a Chartboost Helium interstitial for a client-side bid. startRequestAd splits adIdVals
 * into app id, signature and placement id, then initializes the SDK through HeliumInitManager.
 * Once init succeeds, it either loads a fresh ad or reuses one parked in HeliumAdsCache under the
 * key placementId + "_" + getPlatAdzCodeAdzTypeKey(). If a request times out after loading began,
 * requestC2STimeOut parks the in-flight ad under that same key so a later request can pick it up.
 * A single listener turns Helium cache, show, click and close events into base-class
 * notifications. notifyAdLoad converts the bid price and fills extraReportParameter with child
 * platform ids.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adv.core.AdsManager;
import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import common.PriceFormatter;
import config.AdPlatConfig2;
import config.AdzConfig;
import config.IrsVirIds;
import gson.config.bean.local.VirIds;
import listener.AdStatusCallback;
import utils.AdLogger;
import utils.BiddingReportManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeliumC2SInterstitialAdapter extends BaseInterstitialAdapter {
    //c2s广告平台ID
    public static final int ADPLAT_C2S_ID = 128;
    /**
     * Third comma-separated entry of adIdVals, set by startRequestAd. requestC2STimeOut also reads
     * it to build the cache key, so a request must have started before a timeout can park an ad.
     */
    private String placementId;
    //此次广告请求是否加载成功
    private boolean isLoad = false;

    /**
     * Either created by load or taken from HeliumAdsCache. onFinishClearCache destroys it only
     * when the request did not time out, because a timed-out ad may still be held by the cache.
     */
    private HeliumInterstitialAd mHeliumInterstitialAd;

    /**
     * Virtual ids matched from the winning bid's partner id in notifyAdLoad and read by
     * setBidPlatformId.
     */
    private IrsVirIds mVirIds = null;

    //广告是否拉起了加载
    private boolean isStartLoad;

    //是否已经用上了缓存的单例
    private boolean isCacheInstance;

    /**
     * Returned by reference from getExtraReportParameter, so entries added later by
     * setBidPlatformId show up for anyone already holding the map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();


    public HeliumC2SInterstitialAdapter(Context ctx, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig, AdStatusCallback adStatusCallback) {
        super(ctx, adPlatConfig, adzConfig, adStatusCallback);
    }

    /**
     * Sets isStartLoad before loading because requestC2STimeOut parks the ad only when it is true.
     * Child and union bid requests are reported before load() begins.
     */
    private void load(String placementId) {
        isStartLoad = true;
        mHeliumInterstitialAd = new HeliumInterstitialAd(ctx, placementId, heliumFullscreenAdListener);
        reportChildBidRequest();
        reportUnionBidRequest();
        mHeliumInterstitialAd.load();
    }

    /**
     * Attached to fresh ads in load and swapped into cached ads in onInitSucceed, so a reused ad
     * reports to this adapter rather than to the one that created it.
     */
    public HeliumFullscreenAdListener heliumFullscreenAdListener = new HeliumFullscreenAdListener() {
        @Override
        public void onAdCached(@NonNull String placementName, @NonNull String loadId, @NonNull Map<String, String> bidInfo, @Nullable ChartboostMediationAdException heliumAdError) {
            notifyAdLoad(placementName, loadId, bidInfo, heliumAdError);
        }

        @Override
        public void onAdShown(@NonNull String placementName, @Nullable ChartboostMediationAdException heliumAdError) {
            log(" onAdShown");
            // Helium has no revenue listener, so the impression's price goes to the game here.
            AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, getAdPrice() / 1000);
            notifyShowAd();
            // The extra event with code 200 is raised only when the shown ad was reused from the
            // cache.
            if (isCacheInstance) {//缓存单例逻辑
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onAdImpressionRecorded(@NonNull String placementName) {
            log(" onImpressionRecorded");
        }

        @Override
        public void onAdClicked(@NonNull String placementName) {
            log("onAdClick placementName: " + placementName);
            notifyClickAd();
        }

        @Override
        public void onAdRewarded(@NonNull String placementName) {
            log(" onAdRewarded ");
        }

        @Override
        public void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException heliumAdError) {
            log("onAdClose placementName: " + placementName + " heliumAdError: " + heliumAdError);
            notifyCloseAd();
        }
    };

    private void notifyAdLoad(@NonNull String placementName, @NonNull String loadId, @NonNull Map<String, String> bidInfo, @Nullable ChartboostMediationAdException heliumAdError) {
        log("onAdCache placementName: " + placementName + " heliumAdError: " + heliumAdError);
        log("onAdCache loadId: " + loadId);
        // A load that ended with an error is a failure, not a fill.
        if (heliumAdError != null) {
            notifyRequestAdFail(heliumAdError.getMessage());
            return;
        }
        // A missing auction-id gives an empty creative id rather than null.
        String creativeId = PriceFormatter.stringOrDefault(bidInfo.get("auction-id"), "");
        log(" creativeId:" + creativeId);
        setCreativeId(creativeId);
        String partnerId = PriceFormatter.stringOrDefault(bidInfo.get("partner_id"), "");
        mVirIds = BiddingReportManager.getInstance().getVirIdsByName(adzConfig, partnerId, ADPLAT_C2S_ID);
        // The parsed price is divided by 1000.0; for example, a bid price of "2500" becomes 2.5.
        // Only a positive result triggers the bid success and child id reporting below.
        double price = PriceFormatter.parsePrice(bidInfo.get("price")) / 1000.0;
        log("didReceiveWinningBid ecpm: " + price);
        isLoad = true;
        // Bid success and child platform ids are reported only for a positive price. A load
        // without error is always reported as successful.
        if (price > 0) {
            reportUnionBidRequestSuccess(price);
            setBidPlatformId();
        }
        notifyRequestAdSuccess(price);
    }

    private void setBidPlatformId() {
        BiddingReportManager.setChildParam(extraReportParameter, mVirIds, adPlatConfig.platId, getMediationType());
    }


    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }


    /**
     * True only when adIdVals has at least three entries with a non-empty placement id, a holder
     * is cached for this key, and that holder has not finished loading.
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length < 3) {
            return false;
        }
        String placementId = arr[2];
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        String key = placementId + "_" + getPlatAdzCodeAdzTypeKey();
        HeliumAdsHolder heliumAdsHolder = HeliumAdsCache.getHeliumAds(key);
        if (heliumAdsHolder == null) {
            return false;
        }
        return !heliumAdsHolder.isLoadAds();
    }


    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Skipping destroy on timeout keeps alive the ad that requestC2STimeOut handed to
        // HeliumAdsCache.
        if (mHeliumInterstitialAd != null&&!isTimeOut) {
            mHeliumInterstitialAd.destroy();
            mHeliumInterstitialAd = null;
        }
    }

    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut");
        // The ad is parked only if load actually started. A holder for the same key is then found
        // by the next request's onInitSucceed.
        if (isStartLoad && mHeliumInterstitialAd != null) {
            String key = placementId + "_" + getPlatAdzCodeAdzTypeKey();
            HeliumAdsCache.putHeliumAds(key, new HeliumAdsHolder(key, mHeliumInterstitialAd));
        }
    }


    /**
     * Sends one bid request report per configured child virtual id, with mediation type 73 and
     * ADPLAT_C2S_ID. Nothing is sent when the list is null or empty.
     */
    public void reportChildBidRequest() {
        List<VirIds> admobPlatVirIds = adPlatConfig.admobPlatVirIds;
        if (admobPlatVirIds == null || admobPlatVirIds.isEmpty()) {
            return;
        }
        for (VirIds virIds : admobPlatVirIds) {
            reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 73, ADPLAT_C2S_ID);
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Reset so that isLoaded stays false until this request's load result arrives.
        isLoad = false;
        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length < 3) {
            return false;
        }
        String appid = arr[0];
        String appSignature = arr[1];
        placementId = arr[2];
        log("appid : " + appid);
        // 签名属于密钥，日志中不输出明文
        log("appSignature : " + (TextUtils.isEmpty(appSignature) ? "" : "***"));
        log(" pid : " + placementId);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appSignature) || TextUtils.isEmpty(placementId)) {
            return false;
        }
        // ctx is cast to Activity, so a finishing activity ends the request before any SDK work
        // starts.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        HeliumInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AdSdkInitializer.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                // Init can complete after a timeout or after the activity finishes; in both cases
                // the request is abandoned without loading.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                String key = placementId + "_" + getPlatAdzCodeAdzTypeKey();
                // Three cases follow. With no holder, a fresh load starts. With a holder that
                // finished loading and still has an ad, that ad is reused. With a holder still
                // loading, nothing is done here.
                HeliumAdsHolder heliumAdsHolder = HeliumAdsCache.getHeliumAds(key);
                if (heliumAdsHolder == null) {//内存没有缓存，则重新发起请求
                    load(placementId);
                } else if (heliumAdsHolder.isLoadAds() && heliumAdsHolder.getmHeliumInterstitialAd() != null) {//缓存可用
                    log("存在缓存单例heliumAds 直接使用");
                    isCacheInstance = true;//标记使用了缓存单例
                    HeliumAdsCache.removeHeliumAds(key);//从内存缓存中清理此单例
                    mHeliumInterstitialAd = heliumAdsHolder.getmHeliumInterstitialAd();
                    mHeliumInterstitialAd.setHeliumFullscreenAdListener(heliumFullscreenAdListener);//替换为当前的回调
                    HeliumAdInfo heliumAdInfo = heliumAdsHolder.getAdInfo();//拿出上次请求缓存的回调，重新上报加载广告结果
                    // Replays the stored cache result on the main thread after 500 ms, through the
                    // same notifyAdLoad path a fresh load uses, so an error in the stored result
                    // still becomes a failure.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdLoad(heliumAdInfo.getPlacementName(), heliumAdInfo.getLoadId(), heliumAdInfo.getBidInfo(), heliumAdInfo.getHeliumAdError());
                        }
                    }, 500);

                }
            }

            @Override
            public void onInitFail(Object result) {
                log("init fail: " + result);
                notifyRequestAdFail("init fail");
            }
        });
        // True only means the request began. An init failure is reported as a request failure.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the UI task because the ad may be null if show is called before a
                // load or after cleanup.
                if (mHeliumInterstitialAd != null) {
                    mHeliumInterstitialAd.show();
                }
            }
        });
    }

    @Override
    public int getMediationType() {
        // Same value that reportChildBidRequest passes as the mediation type.
        return 73;
    }

    private void log(String msg) {
        String logTag = adPlatConfig.platId + "------Helium C2S inter ";
        AdLogger.LogDByDebug(logTag + msg);
    }
}
