/*
 * Bids for Vungle interstitials server to server and then loads and shows the winning ad.
 * preLoadBid parses the app and placement ids and builds a BidRequest carrying the SDK bidding
 * token; if the SDK is not yet initialised, it starts init and returns null instead. onBidResult
 * keeps the result and its payload, receiveBidResult passes win or loss with the stored notice
 * URLs, and startRequestAd loads using that payload. preLoadBid, onBidResult and then
 * startRequestAd must run in this order, because the fields set by the first two are read by the
 * last.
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

import java.util.Map;

import app.AppHelper;
import bidding.BidRequest;
import bidding.BidResult;
import common.PriceFormatter;
import config.AdSlotConfig;
import config.AdzConfig;
import listener.BidConfig;
import utils.AdLogger;

public class VungleS2SInterstitialAdapter extends BiddingAdapterBase {

    public static final int ADPLAT_S2S_ID = 790;//Vungle
    /**
     * Appended after platId in every log line.
     */
    private static final String TAG = "------Vungle S2S HotSplashAdapter ";

    /**
     * Rebuilt on each startRequestAd and used by isLoaded and by showing.
     */
    private InterstitialAd mInterstitialAd;
    private String placementId = null;
    private BidResult bidResult;
    /**
     * Bid payload from onBidResult that is passed to the SDK load.
     */
    private String adMarkup;

    public VungleS2SInterstitialAdapter(ViewGroup viewGroup, Context context, AdSlotConfig adSlotConfig, AdzConfig adzConfig, BidConfig bidConfig) {
        super(viewGroup, context, adSlotConfig, adzConfig, bidConfig);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means an ad exists and the SDK reports it can play.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals is read as "appId,placementId"; with fewer than two fields no bid is made.
        String[] splits = adPlatConfig.adIdVals.split(",");
        if (splits.length < 2)
            return null;

        placementId = splits[1];

        //检测是否初始化
        if (!VungleManager.getInstance().isInit()) {
            VungleManager.getInstance().initSDK(ctx, splits[0], null);
            log(" vungle s2s not init");
            return null;
        }

        Context context = AppHelper.getApplication().getApplicationContext();
        // The bidding token is taken using the application context, not ctx.
        String token = VungleAds.getBiddingToken(context);

        return new BidRequest().setAppId(splits[0])
                .setPlacementId(placementId)
                .setPlatId(PriceFormatter.intToString(7))
                .setAdzTag(PriceFormatter.intToString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");

        // The whole result is kept so that receiveBidResult can use its notice URLs later.
        this.bidResult = bidResult;
        adMarkup = bidResult.getPayLoad();
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWinBidder, double winnerPrice, String lossReason, Map<String, Object> externParams) {
        super.receiveBidResult(isWinBidder, winnerPrice, lossReason, externParams);
        // When no bid result arrived, only the base class handling runs.
        if (bidResult == null) return;
        notifyDisplayWinner(isWinBidder, bidResult.getNurl(), bidResult.getLurl(), winnerPrice, lossReason);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始  placementId:" + placementId);

        AdConfig adConfig = new AdConfig();
        // A new ad object is built for each request and loaded with the markup from the winning
        // bid.
        mInterstitialAd = new InterstitialAd(ctx, placementId, adConfig);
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
                // Readiness is checked again on the UI thread, at the moment the ad plays.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }


    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            String creativeId = "";
            // The creative id stays an empty string when baseAd is null.
            if(baseAd!=null){
                creativeId = baseAd.getCreativeId();
            }
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToPlay:" + adError.getErrorMessage());
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            // A play failure is reported both as a show error and as a close, so the caller also
            // sees the ad end.
            notifyCloseAd();
        }
    };

    private void log(String msg) {
        // Every log line is prefixed with the platform id.
        String tag = adPlatConfig.platId + TAG;
        AdLogger.LogDByDebug(tag + msg);
    }
}
