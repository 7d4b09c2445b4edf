/*
 * Shows a Mintegral native ad rendered as a banner. startRequestAd checks adIdVals for app id, app
 * key and unit id; if the SDK is already initialized, loadBannerAd creates an MBNativeHandler on
 * the UI thread asking for one campaign. onAdLoaded validates the first campaign and builds a
 * NativeBannerAdView from its title, image, description, call-to-action and AdChoice view. Only a
 * successful render marks the ad loaded. startShowAd registers that view with the handler and adds
 * it to the container, and onLoggingImpression marks it shown so onFinishClearCache knows whether
 * to report a close.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import config.AdzConfig;
import config.BannerAdzConfig;
import listener.AdCoreListener;
import utils.AdLogger;
import view.NativeBannerAdView;

import java.util.List;
import java.util.Map;

public class MintegralNativeBannerAdapter extends AdBannerBase {
    /**
     * 广告平台配置ID
     **/
    public static final int ADPLAT_ID = 821;
    /**
     * 日志输出tag
     **/
    private static final String TAG = "------Mintegral Native Banner ";
    //arr数据位置
    private static final int ONLINE_CONFIG_APPID = 0;
    /**
     * Positions in the comma-separated adIdVals; ONLINE_CONFIG_SIZE is the minimum entry count
     * startRequestAd accepts.
     */
    private static final int ONLINE_CONFIG_APPKEY = 1;
    private static final int ONLINE_CONFIG_UNITID = 2;
    private static final int ONLINE_CONFIG_SIZE = 3;
    /**
     * 判断广告数据是否拉取成功
     **/
    private boolean isloaded = false;
    /**
     * Set on impression and cleared by startRequestAd and onFinishClearCache; it decides whether
     * cleanup reports a close.
     */
    private boolean isShowed = false;
    private NativeBannerAdView mNativeBannerView; // 整个请求链的广告控件
    private MBNativeHandler mMBNativeHandler;
    /**
     * First campaign of the last load, needed by startShowAd to register the view with the
     * handler.
     */
    private Campaign campaign;

    /**
     * 广告加载回调
     **/
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            log("onAdLoaded");
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Only the first campaign is used, matching the ad_num of 1 requested in loadBannerAd.
            // A null or empty list is a failure.
            if (campaigns != null && !campaigns.isEmpty()) {
                campaign = campaigns.get(0);
                // A campaign without an app name or image URL is rejected before any view is
                // built.
                if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                    log("素材加载错误");
                    notifyRequestAdFail("素材加载错误");
                    return;
                }
                if (TextUtils.isEmpty(campaign.getImageUrl())) {
                    notifyRequestAdFail("url is null");
                    return;
                }


                String title = campaign.getAppName();
                String desc = campaign.getAppDesc();
                // A null call-to-action falls back to a default label.
                String ctaText = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall();
                MBAdChoice mbAdChoice = new MBAdChoice(ctx);
                mbAdChoice.setCampaign(campaign);
                // Checked again just before the view is built, so a timeout or a finishing
                // activity stops the build.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                NativeBannerAdView.Builder builder = new NativeBannerAdView.Builder();
                mNativeBannerView = builder.setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(title).setMediaUrl(campaign.getImageUrl())
                        .setDesc(desc).setCtaText(ctaText)
                        .setAdOptionsView(mbAdChoice)
                        .setBannerType(((BannerAdzConfig) adzConfig).bannerType)
                        .build(ctx);

                mNativeBannerView.render(new NativeBannerAdView.RenderListener() {
                    @Override
                    public void onRenderSuccess(NativeBannerAdView nativeBannerAdView) {
                        log("onRenderSuccess");
                        // Success is reported before isloaded is set, so a listener calling
                        // isLoaded inside that notification still sees false.
                        notifyRequestAdSuccess();
                        isloaded = true;
                    }

                    @Override
                    public void onRenderFail(String message) {
                        log("onRenderFail: " + message);
                        notifyRequestAdFail("onRenderFail");
                    }
                });

            } else {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
            }
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
            // The banner is collapsed after a click is reported.
            if(null!=mNativeBannerView) {
                mNativeBannerView.collasp();
            }
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int adSourceType) {
            log("onLoggingImpression");
            notifyShowAd();
            isShowed = true;
        }
    };

    public MintegralNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerAdzConfig adSlotConfig, AdzConfig adzConfig, AdCoreListener listener) {
        super(viewGroup, context, adSlotConfig, adzConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        isloaded = false;
        isShowed = false;
        String[] idVals = adPlatConfig.adIdVals.split(",");
        // Fewer than three entries fails the request. The app key is read but only app id and unit
        // id are checked for emptiness.
        if (idVals.length < ONLINE_CONFIG_SIZE) {
            return false;
        }
        String appid = idVals[ONLINE_CONFIG_APPID];
        String appkey = idVals[ONLINE_CONFIG_APPKEY];
        String unitid = idVals[ONLINE_CONFIG_UNITID];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // When the SDK is not ready, init starts with no listener and this request fails. Loading
        // happens only on a request made after init.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals,null);
            return false;
        }
        loadBannerAd(unitid);

        return true;
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void startShowAd() {
        // Shows only after a load produced the handler, the rendered view and the campaign;
        // otherwise nothing is added.
        if (mMBNativeHandler != null && mNativeBannerView != null && campaign != null) {
            // 注册视图容器、点击View等
            mMBNativeHandler.registerView(mNativeBannerView, campaign);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addAdView(mNativeBannerView, layoutParams);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {
        // The handler is always released. A close is reported only after an impression was logged.
        if (mMBNativeHandler != null) {
            mMBNativeHandler.release();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            if (isShowed) {
                isShowed = false;
                notifyCloseAd();
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        // Forwards the timeout to the view built by the last load, if any.
        if(null!=mNativeBannerView) {
            mNativeBannerView.setTimeOut();
        }
    }

    private void log(String msg) {
        AdLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private void loadBannerAd(String unitid) {
        log("loadBannerAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One ad and video support are requested for this unit id. The handler and
                // listener are created on the UI thread, and onFinishClearCache releases them.
                Map<String, Object> properties = MBNativeHandler.getNativeProperties("", unitid);
                properties.put("ad_num", 1);//广告素材数量为 1 条
                properties.put("videoSupport", true); // 设置是否支持视频
                mMBNativeHandler = new MBNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                mMBNativeHandler.load();
            }
        });

    }
}
