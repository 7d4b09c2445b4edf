/*
 * Shows a splash through a Vungle interstitial won by server-to-server bidding. preLoadBid builds
 * a BidRequest from adIdVals (app id, placement id) and the Vungle bidding token. onBidResult
 * keeps the result, stores its payload as ad markup and reports its price, and receiveBidResult
 * forwards win or loss with the result's notice URLs. startRequestAd then loads that markup, and
 * onAdLoaded plays the ad at once. preLoadBid must run before startRequestAd, because it sets
 * placementId.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import app.AppHelper;
import bidding.BidRequest;
import bidding.BidResult;
import common.PriceFormatter;
import config.AdSlotConfig;
import config.AdzConfig;
import listener.SplashAdCoreListener;
import utils.AdLogger;

import java.util.Map;

public class VungleS2SSplashAdapter extends SplashAdapterBase {
    public static final int ADPLAT_S2S_ID = 790;// 广告平台ID
    private static final String TAG = "------Vungle S2S SplashAdapter";
    /**
     * Created anew by each startRequestAd.
     */
    private InterstitialAd mInterstitialAd;
    private BidResult bidResult;
    private String adMarkup;
    /**
     * Stays null until preLoadBid finds at least two entries in adIdVals.
     */
    private String placementId = null;

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) { // 广告点击时调用
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) { // 广告关闭时调用
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) { // 广告请求失败时调用
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) { // 广告播放失败时调用
            log("onAdFailedToPlay:" + vungleError.getErrorMessage());
            // A play failure is reported both as a show error and as a close, so the splash flow
            // ends.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) { // 广告展示时调用
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) { // 广告成功加载时调用
            log("onAdLoaded");
            // The creative id from the loaded ad is recorded before it is shown.
            String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);
            // Play is requested before success is reported; startShowAd posts the play to the UI
            // thread, so it runs later.
            startShowAd();
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) { // 广告开始播放时调用
        }
    };

    public VungleS2SSplashAdapter(ViewGroup viewGroup, Context context, AdSlotConfig adSlotConfig, AdzConfig adzConfig, SplashAdCoreListener adCoreListener) {
        super(viewGroup, context, adSlotConfig, adzConfig, adCoreListener);
    }

    @Override
    public boolean isLoaded() {
        // Loaded only when an ad exists and the SDK says it can play, so the ad is not playable
        // before onAdLoaded.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] idVals = adPlatConfig.adIdVals.split(",");
        // Fewer than two entries yields no bid request.
        if (idVals.length < 2) {
            return null;
        }
        placementId = idVals[1];
        String token = VungleAds.getBiddingToken(AppHelper.getApplication().getApplicationContext());
        // The request marks the slot as interstitial with setInstl(1) and carries the slot code
        // and type from adzConfig.
        return new BidRequest().setAppId(idVals[0]).
                setPlacementId(placementId).
                setPlatId(PriceFormatter.intToString(7)).
                setAdzTag(PriceFormatter.intToString(adPlatConfig.platId)).
                setInstl(1).setToken(token).
                setzKey(adzConfig.adzCode).
                setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.bidResult = bidResult;
        adMarkup = this.bidResult.getPayLoad();
        notifyBidPrice(this.bidResult.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWinner, double secondPrice, String reason, Map<String, Object> extra) {
        super.receiveBidResult(isWinner, secondPrice, reason, extra);
        // Without a stored bid result, only the base class handles the outcome and no notice URLs
        // are sent.
        if (bidResult == null) {
            return;
        }
        notifyDisplayWinner(isWinner, bidResult.getNurl(), bidResult.getLurl(), secondPrice, reason);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout finishes the splash instead of waiting for the load.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始" + "  placementId:" + placementId);
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because the ad may have become unplayable after
                // the task was posted.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    private void log(String msg) {
        AdLogger.LogDByDebug(adPlatConfig.platId + TAG + "-" + msg);
    }
}
