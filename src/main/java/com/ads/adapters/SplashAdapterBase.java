/*
 * Base class for splash adapters that runs the request timer, sends load, show, click and close
 * events to the reporting methods and to coreListener, and handles client-side (C2S) bidding. In
 * C2S mode without preload, handleBidder starts the load and the load result becomes a bid through
 * notifyBidPrice. handle then only reports the request and success. Preloaded C2S bids instead
 * rely on a main-thread timeout runnable that sends a zero bid unless a price arrives first.
 * isTimeOut and isBidTimeOut gate late callbacks, and finish drops the listener, view and context.
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import bidding.BidRequest;
import com.utils.AdsBidType;
import config.AdSlotConfig;
import config.AdzConfig;
import listener.AdCoreListener;
import utils.AdLogger;

import java.util.HashMap;

public abstract class SplashAdapterBase extends AdapterBase {


    public ViewGroup rootView;
    public AdCoreListener coreListener;
    private Handler mHandler;

    public SplashAdapterBase(ViewGroup rootView, Context mContext, AdSlotConfig adzConfig, AdzConfig adPlatConfig, AdCoreListener listener) {
        this.ctx = mContext;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The timer starts before the request so a subclass that fails at once is covered too. On
     * synchronous failure the timer is stopped and, for C2S, onBidPrice is still sent so the
     * bidding round is not left waiting.
     */
    private boolean startLoadSplash() {
        startTimer();
        if (startRequestAd()) {
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                notifyBidPriceRequest();
            } else if (isCacheRequest()) {
                reportRequestAd();
            }
            return true;
        } else {
            stopTimer();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (coreListener != null) {
                coreListener.onBidPrice(this);//返回0出价失败
            }
        }
        return false;
    }

    @Override
    public void notifyShowAd() {
        if (isTimeOut)
            return;
        AdLogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(null,0);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }


    @Override
    public void notifyClickAd() {
        AdLogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    public void notifyCloseAd() {
        AdLogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        // After a timeout only the timeout message itself gets through, so a late SDK failure is
        // not reported a second time.
        if (isTimeOut && !"requestTimeOut".equals(msg))
            return;
        AdLogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
        stopTimer();
        // For C2S without preload the failure becomes a zero bid; every other mode reports the
        // request failure. onReceiveAdFailed is sent in both cases.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(this);//c2s返回0出价失败
            }
        } else {
            reportRequestAdFail(msg);
        }
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    @Override
    public void notifyRequestAdSuccess(double price) {
        notifyPriceSuccess(price);
    }

    public void notifyPriceSuccess(double price) {
        if (isTimeOut) return;
        stopTimer();
        AdLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess price");
        notifyBidPrice(price);
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (isTimeOut) return;
        if (AdsBidType.WTF == this.getBiddingType()) {
            this.setNumCount(1);
        }
        AdLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();
        // Cache and bidding requests report a request success; plain waterfall requests report a
        // waterfall success instead.
        if (isCacheRequest() || isBidding()) {
            reportRequestAdScucess();
        } else {
            reportWaterFallSuccess();//普通请求成功
        }
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * For C2S without preload, handleBidder already ran the load, so this step only reports the
     * request and success; other modes start the load now.
     */
    @Override
    public boolean handle(int seq) {
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        } else {
            return startLoadSplash();
        }
    }

    @Override
    public void finish() {
        // The subclass cleanup runs before the references are cleared, so it can still use ctx;
        // later callbacks find coreListener null and notify nobody.
        onFinishClearCache();
        coreListener = null;
        rootView = null;
        ctx = null;
    }

    public abstract void onFinishClearCache();

    /**
     * Resets the bid timeout flag and price before a new round. With preload, the timeout runnable
     * fires after getReqOutTime ms, or at once when preLoadBid returns null, as it does here.
     */
    @Override
    public BidRequest handleBidder() {
        this.isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest request = preLoadBid();
        if (request != null) {
            notifyBidPriceRequest();
        }

        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                int reqOutTime = getReqOutTime();
                mHandler.postDelayed(BidTimeDownRunnable, request == null ? 0 : reqOutTime);
            } else {
                startLoadSplash();
            }
        }
        return request;
    }

    public BidRequest preLoadBid() {
        return null;
    }

    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            AdLogger.LogDByDebug("TimeDownBideRequestRunnable run banner : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(SplashAdapterBase.this);//c2s返回0出价失败
            }
        }
    };

    /**
     * Ignored after either timeout. For C2S the pending zero-bid runnable is removed first. A
     * price at or above the floor wins. A price between 0 and the floor is reported as a loss at
     * the floor plus a random amount under 0.01; floor 1.0 gives 1.0 to 1.01. In both losing cases
     * the bid price is then set to 0 before onBidPrice.
     */
    public void notifyBidPrice(double price) {
        if (this.isBidding() && !isBidTimeOut && !isTimeOut) {//超时返回不再接受广告信息
            if (getBiddingType() == AdsBidType.C2S) {
                mHandler.removeCallbacks(BidTimeDownRunnable);
            }
            AdLogger.LogDByDebug(" Bidding 返回价格: " + price + " 底价: " + floorPrice);
            setBidAdPrice(price);
            if (price >= this.floorPrice) {//竞价成功
                notifyBidPriceRequestSuccess();
            } else {//竞价失败
                if (price > 0) {
                    // 有出价但低于底价：按底价加随机小数上报 wtf 竞价结果
                    notifyBidPriceRequestSuccess();
                    this.receiveBidResult(false, (this.floorPrice + Math.random() / 100), "wtf", new HashMap<String, Object>());
                } else {
                    notifyReportBidPriceRequestFail("price 0");
                }
                setBidAdPrice(0);
            }

            if (coreListener != null) {
                coreListener.onBidPrice(this);
            }
        }
    }
}
