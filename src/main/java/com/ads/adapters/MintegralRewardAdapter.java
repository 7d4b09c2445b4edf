/*
 * Rewarded-video adapter for Mintegral built on BaseAdAdapter. startRequestAd takes the third
 * comma-separated value of adIdVals as the unit id, initializes the SDK through
 * MintegralInitManager, and on success runs loadVideo on the UI thread. loadVideo reuses or
 * creates the handler, then reports a cached ad at once or starts a load. SDK callbacks are mapped
 * onto the base class notify methods. onFinishClearCache detaches the listener and drops the
 * handler, so the next request builds a new one.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdPlatContext;
import utils.AdLogger;

public class MintegralRewardAdapter extends BaseAdAdapter {
    /**
     * Static, yet rewritten in log with this config's platform id, so all instances share the last
     * value written.
     */
    private static String TAG = "661------Mintegral Video ";
    public static final int ADPLAT_ID = 661;//平台id

    private String mPid;
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;

    public MintegralRewardAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdPlatContext adPlatContext) {
        super(ctx, adPlatConfig, adzConfig, adPlatContext);
    }

    @Override
    public boolean isLoaded() {
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    /**
     * The handler is rebuilt when absent or when the unit id changes; otherwise it is reused, so
     * an ad already cached reports success without a new load.
     */
    private void loadVideo(final String unitid) {

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMTGRewardVideoHandler == null || !unitid.equals(mPid)) {//pid不一样 重新创建
                    // Placement id is passed as an empty string; only the unit id identifies the
                    // ad.
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", unitid); // Context, placementId, unitId
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }
                mPid = unitid;
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    String creativeId = mMTGRewardVideoHandler.getRequestId();
                    String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeId);
                    log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                    // The creative id is recorded before the success notice so it is available to
                    // whatever reacts to that notice.
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("广告已经没有缓存，重新load");
                    mMTGRewardVideoHandler.load();
                }

            }
        });

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() { // 广告开始
        log("广告开始");

        // Example: "a,b,c" yields unit id "c". Java's split drops trailing empty strings, so
        // "a,b," gives only two parts and the request returns false.
        String[] idVals = adPlatConfig.adIdVals.split(",");
        if (idVals.length < 3) {
            return false;
        }

        final String unitid = idVals[2];
        log(" unitid: " + unitid);
        // Returning true means only that SDK init was started; success or failure arrives later
        // through the init callbacks and the video listener.
        if (!TextUtils.isEmpty(unitid) && ctx != null && !((Activity) ctx).isFinishing()) {//后台配置第三的为激励视频
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AdSdkInitializer.SdkInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    loadVideo(unitid);
                }

                @Override
                public void onInitFail(Object object) {
                    notifyRequestAdFail("init fail");
                }
            });

            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() { // 可以播放，广告展示出来时
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                    mMTGRewardVideoHandler.show();
                }
            }
        });
    }

    private void log(String message) {
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        AdLogger.LogDByDebug(TAG + message);
    }

    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {

        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {

            log("onVideoLoadSuccess:" + ids.getUnitId());
            // A load callback alone is not trusted; the handler must also report ready, otherwise
            // a failure is reported.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            log("onLoadSuccess");
        }


        @Override
        public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }


        @Override
        public void onAdShow(MBridgeIds ids) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardinfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }


        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log("onVideoComplete");
            // The reward is granted on video completion with an empty label; RewardInfo from
            // onAdClose is not consulted.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }


        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            log("onShowFail");
            notifyShowAdError(0, errorMsg);
            // A show failure also reports a close, so the caller's flow ends as it would after a
            // normal close.
            notifyCloseVideoAd();
        }


        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            log("onVideoAdClicked");
            notifyClickAd();
        }


        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log("onEndcardShow");
        }

    };
}
