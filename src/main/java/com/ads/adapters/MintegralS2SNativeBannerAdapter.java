/*
 * Serves a native banner through Mintegral using server-to-server bidding. preLoadBid builds a
 * BidRequest with the buyer token, or returns null while the SDK still needs initializing.
 * onBidResult keeps the result's payload and reports its price, and receiveBidResult passes on the
 * win or loss with the result's notice URLs. startRequestAd then creates an MBBidNativeHandler on
 * the UI thread and loads with that payload. The load listener takes the first campaign, builds
 * and renders a NativeBannerAdView, and caches it; startShowAd registers that cached view with the
 * campaign and adds it to the container.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdzConfig;
import config.BannerAdzConfig;
import listener.BannerCoreListener;
import utils.AdLogger;
import view.NativeBannerAdView;
import common.PriceFormatter;

public class MintegralS2SNativeBannerAdapter extends AdBannerBase{
    public static final int ADPLAT_S2S_ID = 136;// 广告平台id
    private String mUnitid;
    private String mAppid;
    private String mPayload;
    /**
     * Null until onBidResult runs; while it is null, receiveBidResult reports nothing.
     */
    private BidResult bidResult;

    /**
     * campaign and cacheNativeBannerView are filled by the load listener, and startShowAd needs
     * both, plus the handler, before it shows anything.
     */
    private Campaign campaign = null;
    private MBBidNativeHandler mMBNativeHandler;
    private NativeBannerAdView mNativeBannerView;
    private NativeBannerAdView cacheNativeBannerView = null;

    public MintegralS2SNativeBannerAdapter(ViewGroup adViewContainer, Context baseContext, BannerAdzConfig bannerAdzConfig, AdzConfig adzConfig, BannerCoreListener bannerCoreListener) {
        super(adViewContainer, baseContext, bannerAdzConfig, adzConfig, bannerCoreListener);
    }

    private void log(String msg) {
        AdLogger.LogDByDebug(adPlatConfig.platId + "------Mintegral S2S Native Banner " + msg);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.bidResult = bidResult;

        // The payload is what startRequestAd later passes to bidLoad; if it is empty, no load is
        // started.
        mPayload = this.bidResult.getPayLoad();

        notifyBidPrice(this.bidResult.getPrice());

        log(" onBidResult mPayload " + mPayload);

    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals is expected as "appid,appkey,unitid", so "a,k,u" gives mAppid "a" and mUnitid
        // "u"; the middle field is not used when building the bid.
        String[] idArray = adPlatConfig.adIdVals.split(",");
        if (idArray.length < 3) {
            return null;
        }
        mAppid = idArray[0];
        mUnitid = idArray[2];
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity)ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not initialized yet, initialization is started with a null listener and no
        // bid is made this round; a later call after initialization can bid.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The buyer uid from the SDK is sent as the bid token.
        String buyerid = BidManager.getBuyerUid(ctx);

        log(" preLoadBid buyerid " + buyerid);
        // Carries the app id, the unit id, this adapter's platId as the adz tag, the buyer token,
        // and the zone code and type from adzConfig.
        return new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatter.intToString(15))
                .setAdzTag(PriceFormatter.intToString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Releases the bid handler and detaches its listener, then drops the cached campaign and
        // view, so startShowAd does nothing until a new load renders again.
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }

        if (campaign != null) {
            campaign =null;
        }

        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin,double secondPrice,String winnerBiddingPlatId, Map<String, Object> extData) {
        super.receiveBidResult(isWin,secondPrice,winnerBiddingPlatId,extData);
        // Without a bid result this adapter never bid, so there are no notice URLs to report.
        if(bidResult == null) {
            return;
        }

        // The win or loss is reported with the result's nurl and lurl together with the second
        // price and the winning platform.
        notifyDisplayWinner(isWin,this.bidResult.getNurl(),this.bidResult.getLurl(),secondPrice,winnerBiddingPlatId);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Uses the same three-field format as preLoadBid; the appkey is read but not used in this
        // method.
        String[] idVals = adPlatConfig.adIdVals.split(",");
        if (idVals.length < 3) {
            return false;
        }
        String appid = idVals[0];
        String appkey = idVals[1];
        String unitid = idVals[2];

        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        // 在这里请求广告
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The properties request one ad for the unit id, with video allowed.
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // Loading needs the payload from onBidResult; with an empty payload the handler is
                // created but nothing is loaded. The method returns true before this Runnable
                // runs.
                if (mMBNativeHandler != null  && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);
                }
            }
        });


        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three must be present, so calling this before a successful render shows
                // nothing.
                if (mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null) {
                    // The campaign is registered with the cached view before that view is added to
                    // the container.
                    mMBNativeHandler.registerView(cacheNativeBannerView, campaign);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // This rule centers the banner in its parent.
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    // The view is added at full width and wrap-content height, centred in its
                    // parent.
                    addAdView(cacheNativeBannerView,lp);
                }
            }
        });
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int nativeType) {
            log("onAdLoaded");
            // Only the first campaign is used, which matches the ad_num of 1 set when the handler
            // was built.
            if (campaigns != null && !campaigns.isEmpty()) {
                campaign = campaigns.get(0);
                // A campaign needs an app name to be used; without one the request fails as a
                // material error, and without an image URL it fails as "url is null".
                if (campaign!=null && !TextUtils.isEmpty(campaign.getAppName())) {
                    if (TextUtils.isEmpty(campaign.getImageUrl())) {
                        notifyRequestAdFail("url is null");
                        return;
                    }
                    String title = campaign.getAppName();
                    String desc = campaign.getAppDesc();
                    String ctaText = campaign.getAdCall();
                    // Falls back to a fixed call-to-action label when the campaign has none.
                    if (ctaText == null) {
                        ctaText = "look over now";
                    }
                    // The creative id is read from the handler, so it is skipped if the handler
                    // was already released.
                    if (mMBNativeHandler != null) {
                        String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                        log("creativeId:"+creativeId);
                        setCreativeId(creativeId);
                    }

                    // The Activity is checked before any view is created from ctx; if it is
                    // finishing, nothing is reported.
                    if (ctx ==null || ((Activity)ctx).isFinishing()) {
                        return;
                    }
                    MBAdChoice adChoice = new MBAdChoice(ctx);
                    adChoice.setCampaign(campaign);
                    NativeBannerAdView.Builder builder = new NativeBannerAdView.Builder();
                    mNativeBannerView = builder.setRenderType(0)
                            .setNativeAdLayout(new RelativeLayout(ctx))
                            .setTitle(title)
                            .setMediaUrl(campaign.getImageUrl())
                            .setDesc(desc)
                            .setCtaText(ctaText)
                            .setAdOptionsView(adChoice)
                            .build(ctx);
                    // Success is reported only after rendering finishes and the view is cached; a
                    // render failure reports a failed request instead.
                    mNativeBannerView.render(new NativeBannerAdView.RenderListener() {

                        @Override
                        public void onRenderFail(String message) {
                            log("onRenderFail: " + message);
                            notifyRequestAdFail("onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(NativeBannerAdView nativeBannerAdView) {
                            log("onRenderSuccess");
                            cacheNativeBannerView = nativeBannerAdView;
                            notifyRequestAdSuccess();
                        }
                    });

                } else {
                    log("素材加载错误");
                    notifyRequestAdFail("素材加载错误");
                }
            } else {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
            }
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " +message);
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int adSourceType) {
            log("onLoggingImpression");
            // The SDK's impression callback is what reports the banner as shown.
            notifyShowAd();
        }
    };

}
