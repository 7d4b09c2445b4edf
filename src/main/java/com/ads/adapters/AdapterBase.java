package com.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.common.common.CommonSdk;
import com.utils.AdsBidType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdzConfig;
import gameserver.BidServer;

/**
 * Root of every adapter: its configs, the request timer, its bid price and result, and its report
 * events. The request and bid flow and the listener calls are SplashAdapterBase's, which the format
 * bases extend.
 */
public abstract class AdapterBase {
    public Context ctx;
    /** The slot. */
    public AdzConfig adzConfig;
    /** The platform. */
    public AdzConfig adPlatConfig;
    public volatile boolean isTimeOut;
    public volatile boolean isBidTimeOut;
    public double floorPrice;
    public String creativeId = "";
    public boolean canReportData = true;
    public boolean canReportBidding = true;
    private double bidPrice;
    private double losePrice;
    private String losePlat = "";
    private int numCount;
    private long rotaRequestTime;
    private final Handler timer = new Handler(Looper.getMainLooper());

    /**
     * On the timeout the core hears the failure first, then the adapter cleans up (which may drop its
     * listener); a C2S adapter may keep its ad loading for a later request.
     */
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            notifyRequestAdFail("requestTimeOut");
            if (getBiddingType() == AdsBidType.C2S) {
                requestC2STimeOut();
            } else {
                requestTimeOut();
            }
        }
    };

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract boolean handle(int seq);

    public abstract BidRequest handleBidder();

    public abstract void finish();

    public abstract void notifyRequestAdSuccess();

    /** A load that carries its bid price. */
    public abstract void notifyRequestAdSuccess(double price);

    public abstract void notifyRequestAdFail(String msg);

    /** A waterfall load: its price is getSDKPrice(); dropped after the timeout like every load. */
    public void notifyWFRequestAdSuccessWithTimeOut() {
        notifyRequestAdSuccess();
    }

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int code, String msg);

    public abstract void notifyClickAd();

    public abstract void onPause();

    public abstract void onResume();

    /** A banner shows as soon as it loads; the full-screen adapters say whether their ad is ready. */
    public boolean isLoaded() {
        return false;
    }

    public void requestTimeOut() {
    }

    public void requestC2STimeOut() {
    }

    /** True while an ad this platform parked after a bid timeout is still loading. */
    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    /** The bid server's answer to this adapter's preLoadBid request. */
    public void onBidResult(BidResult result) {
    }

    public void startTimer() {
        isTimeOut = false;
        setRotaRequestTime();
        timer.removeCallbacks(timeOut);
        timer.postDelayed(timeOut, getReqOutTime());
    }

    public void stopTimer() {
        timer.removeCallbacks(timeOut);
    }

    public int getReqOutTime() {
        return adzConfig.reqOutTime;
    }

    public AdsBidType getBiddingType() {
        return adPlatConfig.bidType;
    }

    public boolean isBidding() {
        return getBiddingType() == AdsBidType.C2S || getBiddingType() == AdsBidType.S2S;
    }

    public boolean isPreLoadBid() {
        return false;
    }

    public boolean isCacheRequest() {
        return false;
    }

    /** Whether the platform may load for the cache while its ad shows. */
    public boolean canShowOrCacheLoad() {
        return true;
    }

    /** 0 for a network's own SDK; a mediation SDK's adapter reports its impression revenue itself. */
    public int getMediationType() {
        return 0;
    }

    public String getAdNetworkName() {
        return "";
    }

    public HashMap<String, Object> getExtraReportParameter() {
        return new HashMap<>();
    }

    /** The eCPM the platform's SDK gives its fill: the configured one unless the SDK says. */
    public double getSDKPrice() {
        return adPlatConfig.price;
    }

    public void setBidAdPrice(double price) {
        bidPrice = price;
    }

    /** What this fill is worth (eCPM, USD): its bid when bidding, else its SDK price. */
    public double getAdPrice() {
        return isBidding() ? bidPrice : getSDKPrice();
    }

    /** After a lost bid: the winning price; after a won one: the price paid. */
    public double getLosePrice() {
        return losePrice;
    }

    /** After a lost bid: the winner's platform or the reason. */
    public String getLosePlat() {
        return losePlat;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    public void setRotaRequestTime() {
        rotaRequestTime = SystemClock.elapsedRealtime();
    }

    /** When the load began: a reused parked ad keeps the time its own load began. */
    public long getStartRotaRequestTime() {
        return rotaRequestTime;
    }

    public void setStartRotaRequestTime(long time) {
        rotaRequestTime = time;
    }

    public void receiveBidResult(boolean isWin, double price, String winnerOrReason, Map<String, Object> extra) {
        losePrice = price;
        losePlat = winnerOrReason;
        report("ad_bid_result", "win", isWin, "price", price, "winner", winnerOrReason);
    }

    /** Sends the bid server the win notice, or the loss notice with its reason. */
    public void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String winnerOrReason) {
        String url = isWin ? nurl : lurl;
        if (url == null || url.isEmpty()) {
            return;
        }
        BidServer.notice(url.replace("${AUCTION_PRICE}", String.valueOf(price))
                .replace("${AUCTION_LOSS}", String.valueOf(winnerOrReason)));
    }

    public void notifyBidPriceRequest() {
        report("ad_bid_request");
    }

    public void notifyBidPriceRequestSuccess() {
        report("ad_bid", "price", bidPrice);
    }

    public void notifyReportBidPriceRequestFail(String msg) {
        report("ad_bid_fail", "msg", msg);
    }

    public void reportRequestAd() {
        report("ad_request");
    }

    public void reportRequestAdScucess() {
        report("ad_fill", "count", numCount, "ms", SystemClock.elapsedRealtime() - rotaRequestTime);
    }

    public void reportWaterFallSuccess() {
        report("ad_wf_fill", "count", numCount);
    }

    public void reportRequestAdFail(String msg) {
        report("ad_request_fail", "msg", msg);
    }

    public void reportShowAd(Object extra, int flag) {
        report("ad_show", "creativeId", creativeId, "flag", flag);
    }

    public void reportShowAdError(int code, String msg) {
        report("ad_show_fail", "code", code, "msg", msg);
    }

    public void reportClickAd() {
        report("ad_click");
    }

    public void reportUnionRequest() {
        report("ad_union_request");
    }

    public void reportUnionBidRequest() {
        report("ad_union_bid_request");
    }

    public void reportUnionBidRequestSuccess(double price) {
        report("ad_union_bid", "price", price);
    }

    public void reportAdvPrice(String price, int type) {
        report("ad_price", "price", price, "type", type);
    }

    public void reportUnionAdvPrice(String price) {
        report("ad_union_price", "price", price);
    }

    public void reportFilledValueEvent(String network, String childPid, double revenue) {
        report("ad_filled_value", "network", network, "childPid", childPid, "revenue", revenue);
    }

    public void reportBidPriceRequest(int platformId, int adzPlat, String virId, int mediationType, int parentPlatId) {
        if (canReportBidding) {
            report("ad_child_bid_request", "platformId", platformId, "adzPlat", adzPlat, "virId", virId,
                    "mediation", mediationType, "pPlatId", parentPlatId);
        }
    }

    public void adsOnAdTimeOutShowNewEvent(int code) {
        report("ad_timeout_show", "code", code);
    }

    /** One analytics event: the slot, the platform, the extra report parameters and keyValues. */
    private void report(String event, Object... keyValues) {
        if (!canReportData) {
            return;
        }
        Map<String, Object> value = new HashMap<>(getExtraReportParameter());
        value.put("adzCode", adzConfig.adzCode);
        value.put("platId", adPlatConfig.platId);
        value.put("adIdVals", adPlatConfig.adIdVals);
        value.put("network", getAdNetworkName());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            value.put((String) keyValues[i], keyValues[i + 1]);
        }
        CommonSdk.onEvent(event, new JSONObject(value).toString());
    }
}
