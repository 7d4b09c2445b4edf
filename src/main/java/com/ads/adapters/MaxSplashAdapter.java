/*
 * Loads and shows an AppLovin MAX app-open ad as a splash, in either waterfall or client-side
 * bidding mode. startRequestAd reads the ad unit id, waits for SDK init, then loadAd builds a
 * fresh MaxAppOpenAd wired to three listeners. When an ad loads, the network that filled it
 * decides which platform ids and report flags go into extraReportParameter and canReportData. The
 * ad is then passed up as a bid price or a waterfall success. Revenue callbacks report the
 * formatted price at once, and a revenue record two seconds later so the creative id can be
 * attached. startShowAd saves the bid outcome and shows the ad on the UI thread.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import utils.AdMobLayoutConfig;
import utils.AdsRevenueReporter;
import utils.BiddingReportManager;
import utils.AdLogger;
import config.AdSlotConfig;
import config.AdzConfig;
import config.IrsVirIds;
import common.PriceFormatter;
import gson.config.bean.local.VirIds;
import listener.BidConfig;
import bidding.BiddingPriceManager;

import java.util.HashMap;
import java.util.List;

public class MaxSplashAdapter extends BiddingAdapterBase {
    private static final String TAG = "------Max HotSplash ";
    private static final String NETWORK_NAME = "AppLovin";
    private static final String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    public static final int ADPLAT_ID = 760;
    public static final int ADPLAT_C2S_ID = 859;
    private MaxAppOpenAd mMaxAppOpenAd;
    private String mPid;
    private String childPlacementId;
    private IrsVirIds mVirIds = null;
    /**
     * Revenue of the loaded ad, as reported by MAX; loadAd resets it to 0 and isErrorMetaPrice may
     * raise it to the reference price.
     */
    private double ecpm = 0;
    /**
     * Stays empty unless the load path in onAdLoaded takes its special-report branch;
     * getAdNetworkName returns it as is.
     */
    private String adNetWorkName="";

    /**
     * Cleared at each startRequestAd and filled in setBidPlatformId or setWFPlatformId, so keys
     * from the network that filled the last load do not carry into the next request.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    public MaxSplashAdapter(ViewGroup rootView, Context mContext, AdSlotConfig adzConfig, AdzConfig adPlatConfig, BidConfig bidConfig) {
        super(rootView, mContext, adzConfig, adPlatConfig, bidConfig);
    }

    /**
     * Returns true only for a "Facebook" fill priced below the reference price, which is
     * floorPrice when bidding and the configured price otherwise. As a side effect it raises ecpm
     * to that price: with floor 0.5 and revenue 0.3, ecpm becomes 0.5.
     */
    private boolean isErrorMetaPrice(String adNetWorkName) {
        double referencePrice = 0;
        if (isBidding()) {
            referencePrice = floorPrice;
        } else {
            referencePrice = adPlatConfig.price;
        }
        if (ecpm < referencePrice && "Facebook".equalsIgnoreCase(adNetWorkName)) {
            ecpm = referencePrice;
            return true;
        }
        return false;
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // Callbacks that come after a timeout or once the activity is closing are dropped, so
            // the adapter never reports success late; ctx is assumed to be an Activity.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoaded ");
            final String adNetWorkName;
            if (ad.getNetworkName() != null) {
                adNetWorkName = ad.getNetworkName();
            } else {
                adNetWorkName = "";
            }
            log("mSplashLoadName: " + adNetWorkName);
            // The child placement and its virtual ids are looked up per load; startShowAd later
            // saves the bid price under childPlacementId.
            childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(adNetWorkName,ad.getNetworkPlacement(),adzConfig,mPid);
            mVirIds= BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId,mPid);
            ecpm = ad.getRevenue();
            // isErrorMetaPrice runs first, so a low Facebook price is already lifted into ecpm
            // before the zero check and before the price is notified below.
            if (isErrorMetaPrice(adNetWorkName)||ecpm <= 0) {
                reportFilledValueEvent(adNetWorkName, childPlacementId, ad.getRevenue());
                MaxSplashAdapter.this.adNetWorkName = adNetWorkName;
            }

            // In bidding mode the price (possibly lifted) goes up as the bid; in waterfall mode
            // only success is sent, after the platform ids are set.
            if (isBidding()) {
                setBidPlatformId(adNetWorkName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(adNetWorkName);
                notifyRequestAdSuccess();
            }

        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden: ");
            notifyCloseAd();
        }


        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("onAdLoadFailed： errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoadFailed: " + "errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            // Waterfall mode records the request here because on success it is recorded in
            // setWFPlatformId, not at load start; bidding mode already reported it in loadAd.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

    };

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (null != ad) {
                final String currentCompanyName = ad.getNetworkName();
                // Fills from AppLovin itself or its exchange use reportAdvPrice. Every other
                // network's price goes to BiddingPriceManager under the resolved child pid.
                boolean isLimitEcpm = TextUtils.equals(currentCompanyName, NETWORK_NAME) || TextUtils.equals(currentCompanyName, NETWORK_NAME_EXCHANGE);
                int currentPlatId = AdMobLayoutConfig.getAdzPlatByName(currentCompanyName);
                boolean isCanReport = AdMobLayoutConfig.canReportPurchase(ad.getRevenue(), currentPlatId, adzConfig.priceFilterMap);
                String reportPid = ReportPidResolver.getReportPid(ad, adzConfig, isBidding());
                // MAX revenue is scaled by one million before formatting, so revenue 0.0025 is
                // passed to PriceFormatter as 2500.
                if (isCanReport && ad.getRevenue() > 0) {
                    String price = PriceFormatter.formatPrice(ad.getRevenue()*1000000);
                    if(isLimitEcpm){
                        reportAdvPrice(price, 1);
                    }else {
                        BiddingPriceManager.getInstance().reportPrice(reportPid,price,mPid);
                    }
                    reportUnionAdvPrice(price);
                }
                AdsRevenueReporter.AdsRevenueBean adsRevenueBean = new AdsRevenueReporter.AdsRevenueBean(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, currentCompanyName);
                adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                reportMaxValue(adsRevenueBean,isLimitEcpm,reportPid,isCanReport);
            }
        }
    };

    /**
     * Posts to the main looper with a 2000 ms delay and reads the creativeId field when it runs,
     * not now. A creative id set by the review listener after this callback can therefore still be
     * attached. AppLovin fills use that field for both ids; other networks use the id stored for
     * reportPid.
     */
    private void reportMaxValue(AdsRevenueReporter.AdsRevenueBean adsRevenueBean, boolean isLimitEcpm, String reportPid, boolean canReport) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                if(isLimitEcpm){
                    adsRevenueBean.setCreativeId(creativeId);
                }else {
                    String creativeId= BiddingPriceManager.getInstance().getCreativeId(reportPid);
                    adsRevenueBean.setCreativeId(creativeId);
                }
                AdsRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReport);
            }
        }, 2000);
    }

    /**
     * Any previous MaxAppOpenAd is destroyed first, so only one instance and one set of listeners
     * is live per adapter. Listeners are attached before loadAd so no callback is missed, and ecpm
     * is reset so a stale price is not reused.
     */
    private void loadAd() {
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        mMaxAppOpenAd.loadAd();
        setRotaRequestTime();
    }

    /**
     * Returns true once SDK init has been started; the load itself happens later in the init
     * callback, so true does not mean an ad is requested yet.
     */
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        if(extraReportParameter.size()>0){
            extraReportParameter.clear();
        }
        // Only the first comma-separated value is used as the ad unit id. An empty adIdVals splits
        // to one empty string, which passes the length check but fails the isEmpty check below.
        String[] adConfigNames = adPlatConfig.adIdVals.split(",");
        if (adConfigNames.length < 1) {
            return false;
        }

        mPid = adConfigNames[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Network name and creative id are reset so values from the previous load are not reported
        // for this one.
        adNetWorkName="";
        setCreativeId("");
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // Loading waits for SDK init and a live activity. A failed init is reported as a request
        // failure.
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new AdSdkInitializer.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                // A slow init may finish after the activity closes; the load is skipped then and
                // no result is sent.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onInitSucceed");
                    loadAd();
                }
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("init fail");
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // The bid result is saved under the child placement from the last onAdLoaded, before the
        // ad is shown.
        BiddingPriceManager.getInstance().saveBiddingPrice(this.childPlacementId, this.getAdPrice(), this.getLosePrice(), this.getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and shows only if the current instance reports ready;
                // otherwise nothing happens and no error is sent.
                if (isLoaded()) mMaxAppOpenAd.showAd();
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }


    @Override
   public boolean isCacheRequest() {
    return false;
   }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    private void log(String msg) {
        if (isBidding()) {
            AdLogger.LogDByDebug(adPlatConfig.platId + "------Max C2S HotSplash " + msg);
        } else {
            AdLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
        }
    }



    /**
     * Bidding mode: AppLovin direct fills just allow data reports. Exchange fills also get a fixed
     * platform id. Any other network disables data reports and copies its virtual ids into
     * extraReportParameter. canReportBidding follows that network's bidding flag, and is false
     * with no params added when no virtual ids were found.
     */
    private void setBidPlatformId(String currentCompanyName){
        switch (currentCompanyName) {
            case NETWORK_NAME:
                canReportData = true;
                break;
            case NETWORK_NAME_EXCHANGE:
                extraReportParameter.put("platformId",871);
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
                canReportData = true;
                break;
            default:
                canReportData=false;
                if(null==mVirIds){
                    canReportBidding=false;
                    return;
                }
                if(mVirIds.bidding==1){
                    canReportBidding=true;
                }else {
                    canReportBidding=false;
                }
                extraReportParameter.put("platformId",mVirIds.platformId);
                extraReportParameter.put("adzPlat",mVirIds.adzPlat);
                extraReportParameter.put("adIdVals",mVirIds.virId);
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
                break;
        }
    }
    /**
     * Waterfall mode: only the two AppLovin names record the request and allow data reports; the
     * exchange also gets its fixed platform id. Fills from other networks are not reported as
     * requests here.
     */
    private void setWFPlatformId(String currentCompanyName){
        switch (currentCompanyName) {
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId",805);
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                canReportData=false;
                break;
        }
    }

    /**
     * Sends one bid-request report for each configured virtual id whose bidding flag is 1; a null
     * or empty list sends nothing.
     */
    public void reportChildBidRequest() {
        List<VirIds> virIds = adPlatConfig.admobPlatVirIds;
        if (virIds != null && !virIds.isEmpty()) {
            for (VirIds virId : virIds) {
                int bidding = virId.getBidding();
                if (bidding == 1) {
                    int platformId = virId.getPlatformId();
                    int adzPlat = virId.getAdzPlat();
                    String vir = virId.getVirId();
                    reportBidPriceRequest(platformId, adzPlat, vir, 3, adPlatConfig.platId);
                }
            }
        }
    }
}
