/*
 * Runs Mintegral rewarded video with a bid step that comes before loading. preLoadBid takes the
 * unit id from adIdVals and starts the SDK if needed. Once the SDK is ready, it bids through
 * BidManager, keeps a valid BidResponsed, and reports price/1000. receiveBidResult sends a win or
 * loss notice on the kept response. startRequestAd loads from that response's token, and the
 * listener turns load and show callbacks into base-adapter notifications. onFinishClearCache
 * detaches and drops the handler, so the next request builds a new one.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import bidding.BidRequest;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdPlatContext;
import utils.AdLogger;

import java.util.Map;

public class MintegralC2SVideoAdapter extends BaseAdAdapter {

    public final static int ADPLAT_C2S_ID = 326;//c2s
    public String mUnitid;
    /**
     * Created lazily on the UI thread in startRequestAd; it is released only by
     * onFinishClearCache.
     */
    private MBBidRewardVideoHandler mMTGRewardVideoHandler = null;
    /**
     * Set only by a bid that returns both a token and a price; cleared at the start of each
     * preLoadBid.
     */
    private BidResponsed responsed;


    public MintegralC2SVideoAdapter(Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdPlatContext adPlatContext) {
        super(context, adPlatConfig, adzConfig, adPlatContext);
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        // False before startRequestAd creates the handler and after onFinishClearCache drops it.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // 释放广告资源
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    private void log(String msg) {
        String logStr = adPlatConfig.platId + "------Mintegral C2S Video ";
        AdLogger.LogDByDebug(logStr + msg);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // A new round forgets the previous round's response.
        responsed = null;
        // Needs three comma-separated values: "a,b,unit" gives mUnitid "unit".
        String[] idVals = adPlatConfig.adIdVals.split(",");
        if (idVals.length < 3) {
            return null;
        }
        mUnitid = idVals[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // When the SDK is not ready, this round only starts initialization and bids nothing; a
        // later round can bid.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        BidManager bidManager = new BidManager("", mUnitid);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                notifyBidPrice(0.0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if (null == bidResponsed || TextUtils.isEmpty(bidResponsed.getBidToken()) || TextUtils.isEmpty(bidResponsed.getPrice())) {
                    notifyBidPrice(0.0);
                    return;
                }
                // Example: a price string "1500" is reported as 1.5.
                double price = Double.parseDouble(bidResponsed.getPrice());
                responsed = bidResponsed;
                notifyBidPrice(price / 1000);
            }
        });
        bidManager.bid();
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String winnerNotifyUrl, Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerPrice, winnerNotifyUrl, extra);
        // Rounds with no kept response (failed or empty bids) send no win or loss notice.
        if (responsed == null) return;
        if (isWin)
            responsed.sendWinNotice(ctx);
        else
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Always returns true. If no bid response is kept, the handler is created but nothing loads,
     * so no load callback follows.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMTGRewardVideoHandler == null) {
                    mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx, "", mUnitid);
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }
                if (null != responsed && mMTGRewardVideoHandler != null)
                    mMTGRewardVideoHandler.loadFromBid(responsed.getBidToken());
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Showing is skipped when the activity is gone, and also when the handler has no ready
        // bid.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMTGRewardVideoHandler != null) {
                        if (mMTGRewardVideoHandler.isBidReady()) {
                            //竞价
                            mMTGRewardVideoHandler.showFromBid();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    /**
     * Set on the handler at creation; onFinishClearCache replaces it with null on the handler it
     * drops.
     */
    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {


        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            log("onVideoLoadSuccess:" + ids.getUnitId());
            // A load-success callback counts only if the handler also reports a ready bid; the
            // handler's request id becomes the creative id.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("onAdShow");
            //播放视频开始计时
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            // A show failure also closes the ad, so the base adapter ends the show after reporting
            // the error.
            log("onShowFail");
            notifyShowAdError(0, errorMsg);
            notifyCloseVideoAd();
        }

        /**
         *单击事件回调
         */
        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log("onVideoComplete");
            // Completion and reward are both signalled when the video finishes.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log("onEndcardShow");
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }
    };

}
