/*
 * Loads and shows AppLovin MAX app-open ads for two flows: a cold splash that is loaded once under
 * a timeout, and a hot splash that is reloaded in the background and shown behind a full-screen
 * overlay. One shared instance holds a single MaxAppOpenAd, the current context and a main-looper
 * Handler. initSplash must run first to set these, then loadSplash or loadHotSplash, then
 * showSplash or showHotSplash. Cold-splash load results and the timeout share mLoadCallBackFlag,
 * so the app's listener hears only the first load outcome. Hot-splash failures and closes queue
 * another load through loadHotSplashRunnable, which waits on TimeTaskManager before calling
 * loadAd.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import utils.AdLogger;
import utils.FullScreenViewUtil;
import utils.TimeTaskManager;

/**
 * @Description 使用 SDK 提供的 MaxAppOpenAd Api .
 */
public class AppOpenAdManager {

    private static final String TAG = "MaxAppOpenAdManager ";

    /**
     * Upper bound in seconds for the cold-splash timeout; setRequestOutTime clamps to it, so 10
     * becomes 8 while 5 stays 5.
     */
    private static final int SPLASH_MAX_REQUEST_TIME = 8;


    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private volatile static AppOpenAdManager instance;

    /**
     * Replaced by every loadAd call, so adIsReady and both show paths always act on the most
     * recent request.
     */
    private MaxAppOpenAd mAppOpenAd;
    /**
     * Cast to Activity in several places, so it must be an Activity. SplashAdListener sets it to
     * null on load failure, display failure, hide and late loads, which makes later loadSplash and
     * loadHotSplash calls return early until initSplash runs again.
     */
    private Context mContext;

    private String mHotSplashPid;

    private Handler mHandler;

    private FullScreenViewUtil fullScreenViewUtil = null;

    /**
     * Set by the first closeSplash after a hot-splash show, so an overlay touch and the SDK hide
     * event together notify the listener only once.
     */
    private boolean isHotSplashClose;

    private Runnable mTimeOutRunnable;

    /**
     * Cold-splash timeout in seconds; startTimeOutListener multiplies it by 1000, so the default 3
     * arms a 3000 ms timer.
     */
    private int mRequestOutTime = 3;

    private AppOpenSplashListener mAppOpenSplashListener;

    private RevenueListener mRevenueListener;

    private AdReviewListener adReviewListener;
    /**
     * True once a cold-splash load outcome has been reported (load, failure, timeout or
     * setLoadTimeOut); later load outcomes are then swallowed. Reset by initSplash,
     * startTimeOutListener and loadHotSplashRunnable.
     */
    private boolean mLoadCallBackFlag = false;

    /**
     * Posted on mHandler after a hot-splash load failure, display failure, close or failed show;
     * it does not load at once but registers a time task, and the load happens when
     * TimeTaskManager fires it.
     */
    private Runnable loadHotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            log("loadHotSplash loadAppOpenAdRunnable run");
            mLoadCallBackFlag = false;
            TimeTaskManager.getInstance().addTimeTask(AppOpenAdManager.this.toString(), new TimeTaskManager.TimeTaskListener() {
                @Override
                public void taskTimeDown() {
                    // Checked again when the task fires, because the activity may have finished or
                    // the context been cleared while waiting.
                    if (mContext == null ||
                            ((Activity) mContext).isFinishing()
                            || mHotSplashPid == null) {
                        return;
                    }
                    AdLogger.LogDByDebug("net controller time down : " + AppOpenAdManager.this.toString());
                    loadAd(mHotSplashPid, HotSplashAdListener);
                }
            });
        }
    };


    private AppOpenAdManager() {
    }

    public static AppOpenAdManager getInstance() {

        if (instance == null) {
            synchronized (AppOpenAdManager.class) {
                if (instance == null)
                    instance = new AppOpenAdManager();
            }
        }
        return instance;
    }


    private boolean adIsReady() {
        // Ready only when the SDK is initialized, an ad object exists and MAX reports it loaded;
        // both show paths depend on this.
        return AppLovinSdkManager.getInstance().getApplovinSdk(mContext).isInitialized() && mAppOpenAd != null && mAppOpenAd.isReady();
    }


    private MaxAdListener SplashAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log("Splash onAdLoaded ");
            // Only the first outcome is forwarded. Example: with a 3 s timeout, the timer sets the
            // flag at 3 s and reports failure; a load arriving at 4 s takes the else branch, is
            // not forwarded and drops the context.
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onAdLoaded(ad);
                }
            } else {
                mContext = null;
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("Splash onAdLoadFailed errorCode: " + error.getCode() + "errorMsg: " + error.getMessage());
            // Cleared before the flag check, so even a failure that arrives after the timeout
            // detaches the context.
            mContext = null;
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("Splash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(ad);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("Splash onAdDisplayFailed ");
            mContext = null;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(ad, error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("Splash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("Splash onAdHidden ");
            mContext = null;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdHidden(ad);
            }
        }
    };

    /**
     * Hot-splash events are not gated by mLoadCallBackFlag; each is forwarded, and failures and
     * hides also schedule the next load.
     */
    private MaxAdListener HotSplashAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log("HotSplash onAdLoaded ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("HotSplash onAdLoadFailed errorCode: " + error.getCode() + "errorMsg: " + error.getMessage());
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                // Removing first keeps at most one pending retry, which runs 60 seconds after the
                // failure.
                mHandler.postDelayed(loadHotSplashRunnable, 60 * 1000);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("HotSplash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(ad);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("HotSplash onAdDisplayFailed ");
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                // A display failure posts the retry with no delay, though the load itself still
                // waits on TimeTaskManager.
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(ad, error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("HotSplash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("HotSplash onAdHidden ");
            // Routed through closeSplash so the overlay is removed, a reload is queued, and the
            // overlay's own close path is not reported twice.
            closeSplash(ad);
        }
    };

    /**
     * Attached to every ad created by loadAd; forwards paid-revenue events to the registered
     * RevenueListener if any.
     */
    public MaxAdRevenueListener adRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid ");
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(maxAd);
            }
        }
    };

    private void log(String msg) {
        AdLogger.LogDByDebug(TAG + msg);
    }


    /**
     * Each call builds a new MaxAppOpenAd on the current context and attaches all listeners before
     * loadAd, so callbacks from this request reach the given listener.
     */
    private void loadAd(String splashPid, MaxAdListener maxAdListener) {
        log("loadAd");
        mAppOpenAd = new MaxAppOpenAd(splashPid, mContext);
        mAppOpenAd.setListener(maxAdListener);
        mAppOpenAd.setRevenueListener(adRevenueListener);
        mAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                if (adReviewListener!=null){
                    adReviewListener.onCreativeIdGenerated(creativeId,maxAd);
                }
            }
        });
        mAppOpenAd.loadAd();
    }

    /**
     * Must run before any load, since both load methods return early on a null context. Clearing
     * all handler callbacks cancels the previous run's timeout and any queued hot-splash retry; a
     * new Handler runs on the main looper, so timeouts and retries execute on the UI thread.
     */
    public void initSplash(Context context) {
        log("init splash");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mLoadCallBackFlag = false;
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The previous run's overlay belongs to its Activity, so it is taken down and dropped; the
        // next hot splash show makes one on this context.
        removeFullScreenView();
        fullScreenViewUtil = null;
        this.mContext = context;
    }

    public void setAdListener(AppOpenSplashListener listener) {
        this.mAppOpenSplashListener = listener;
    }


    /**
     * Returns true only when a request is actually started. A missing or finishing activity or an
     * empty id returns false silently; the no-network case also reports onAdLoadFailed with code 0
     * before returning false.
     */
    public boolean loadSplash(String splashPid) {
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return false;
        }
        if (TextUtils.isEmpty(splashPid)) {
            return false;
        }
        log("load Splash");
        if (TimeTaskManager.getInstance().isStopRequestWithNoNet()) {
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoadFailed(splashPid, 0, "无网请求失败");
            }
            return false;
        }
        // The timer resets mLoadCallBackFlag, so it must be armed before loadAd; otherwise a quick
        // callback from this load could be undone.
        startTimeOutListener();
        loadAd(splashPid, SplashAdListener);
        return true;
    }

    public void showSplash() {
        showSplashAdIfReady();
    }

    /**
     * Shows with no overlay; showSplash ignores the returned result.
     */
    private boolean showSplashAdIfReady() {
        if (adIsReady()) {
            log("splash start show");
            mAppOpenAd.showAd();
            return true;
        }

        log("splash is not ready");
        return false;
    }


    /**
     * Stores the id so later retries reuse it; the first load is deferred until TimeTaskManager
     * fires the registered task.
     */
    public void loadHotSplash(String hotSplashPid) {
        log("loadHotSplash");
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        this.mHotSplashPid = hotSplashPid;
        // A null id stops here, but an empty one proceeds to a load.
        if (this.mHotSplashPid == null) return;

        TimeTaskManager.getInstance().addTimeTask(AppOpenAdManager.this.toString(), new TimeTaskManager.TimeTaskListener() {
            @Override
            public void taskTimeDown() {
                if (mContext == null || ((Activity) mContext).isFinishing()
                        || mHotSplashPid == null) {
                    return;
                }
                AdLogger.LogDByDebug("net controller time down : " + AppOpenAdManager.this.toString());
                loadAd(mHotSplashPid, HotSplashAdListener);
            }
        });

    }

    /**
     * Returns true when the ad was shown; the next load then comes from closeSplash or a display
     * failure. When there is no context or no ready ad, it returns false and queues a reload 60
     * seconds later.
     */
    public boolean showHotSplash() {
        log("showHotSplash ");
        boolean showHotSplashResult = false;
        if (mContext != null) {
            showHotSplashResult = showHotSplashAdIfReady();
            if (showHotSplashResult) {
                return true;
            }
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.postDelayed(loadHotSplashRunnable, 60 * 1000);
        }
        return showHotSplashResult;
    }

    private boolean showHotSplashAdIfReady() {
        if (adIsReady()) {
            log("hot splash start show");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isHotSplashClose = false;
                    getFullScreenView().addFullScreenView(new FullScreenViewUtil.FullScreenCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("splash onTouchCloseAd");
                            // A touch on the overlay closes with a null ad, which the listener
                            // receives in onAdHidden.
                            closeSplash(null);
                        }
                    });
                }
            });
            mAppOpenAd.showAd();
            return true;
        }
        log("splash is not ready");
        return false;
    }

    /**
     * Runs its body only once per show: removes the overlay, posts an immediate reload and reports
     * onAdHidden; repeat calls before the next show return at once.
     */
    private void closeSplash(MaxAd maxAd) {
        if (isHotSplashClose) {
            return;
        }
        isHotSplashClose = true;
        removeFullScreenView();
        if (mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.post(loadHotSplashRunnable);
        }
        if (mAppOpenSplashListener != null) {
            mAppOpenSplashListener.onAdHidden(maxAd);
        }
    }

    /**
     * Marks the cold-splash outcome as reported, so later load, failure or timeout callbacks are
     * not forwarded.
     */
    public void setLoadTimeOut() {
        mLoadCallBackFlag = true;
    }

    public void setRequestOutTime(int requestOutTime) {
        if (requestOutTime > SPLASH_MAX_REQUEST_TIME) {
            this.mRequestOutTime = SPLASH_MAX_REQUEST_TIME;
        } else {
            this.mRequestOutTime = requestOutTime;
        }
    }

    /**
     * Without a Handler (initSplash never ran) no timeout is armed. When the timer fires before
     * any load outcome, it reports onAdLoadFailed with a null id and code 1.
     */
    private void startTimeOutListener() {
        log("startTimeOutDetection RequestOutTime: " + mRequestOutTime);


        mLoadCallBackFlag = false;
        if (mHandler == null) return;
        // Only the latest request's timeout stays armed.
        if (mTimeOutRunnable != null) {
            mHandler.removeCallbacks(mTimeOutRunnable);
        }
        mHandler.postDelayed(mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!mLoadCallBackFlag) {
                    mLoadCallBackFlag = true;
                    log("request time out");
                    if (mAppOpenSplashListener != null) {
                        mAppOpenSplashListener.onAdLoadFailed(null, 1, "splash request timeout");
                    }
                }
            }
        }, mRequestOutTime * 1000);
    }

    public void setRevenueListener(RevenueListener listener) {
        this.mRevenueListener = listener;
    }

    private FullScreenViewUtil getFullScreenView() {
        // Created at the first hot splash show after initSplash, with that run's context.
        if (fullScreenViewUtil == null) {
            // Built on whatever context is current at the first hot-splash show after initSplash.
            fullScreenViewUtil = new FullScreenViewUtil(mContext);
        }
        return fullScreenViewUtil;
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }


    public void setAdReviewListener(AdReviewListener listener) {
        this.adReviewListener = listener;
    }

    /**
     * 应用打开广告监听
     */
    public interface AppOpenSplashListener {
        void onAdLoaded(MaxAd maxAd);

        /**
         * errorCode is 0 for the no-network case, 1 for the cold-splash timeout, and otherwise the
         * MaxError code.
         */
        void onAdLoadFailed(String adUnitId, int errorCode, String errorMsg);

        void onAdDisplayed(MaxAd maxAd);

        void onAdDisplayFailed(MaxAd maxAd, int errorCode, String errorMsg);


        void onAdClicked(MaxAd maxAd);

        void onAdHidden(MaxAd maxAd);
    }

    public interface RevenueListener {
        void onAdRevenuePaid(MaxAd maxAd);
    }

    public interface AdReviewListener {
        void onCreativeIdGenerated(String creativeId, MaxAd maxAd);
    }

}
