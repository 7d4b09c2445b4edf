package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * Stand-in for the IronSource (LevelPlay) SDK: its start with the app key (answered on the main
 * looper; an empty key never starts), its impression data listeners, and the app's rewarded video,
 * loaded manually: a load runs the auction of the app key's rewarded ad unit (the demand set for the
 * app key fills it, its eCPM as the ad's revenue; none is no fill) and answers the rewarded video
 * listener set at the answer. It shows over the Activity the SDK last heard of (init, onResume):
 * opened with the impression's data (revenue eCPM / 1000), a tap is a click, at its end rewarded,
 * then closed.
 */
public class IronSource {
    private static final List<ImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();
    private static String appKey;
    private static Activity activity;
    private static LevelPlayRewardedVideoManualListener listener;
    private static AdInfo video;

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        IronSource.activity = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey != null && !appKey.isEmpty()) {
                IronSource.appKey = appKey;
                listener.onInitializationComplete();
            }
        });
    }

    public static void onResume(Activity activity) {
        IronSource.activity = activity;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        IronSource.listener = listener;
    }

    public static void loadRewardedVideo() {
        video = null;
        String id = appKey;
        String network = Demand.network(id);
        AdNetwork.load(String.valueOf(id), id == null ? "SDK not initialized" : network == null ? "no fill" : null, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                video = new AdInfo("rewarded_video", network, network.toLowerCase() + "-" + id, Demand.ecpm(id));
                listener.onAdReady(video);
            }

            @Override
            public void failed(String error) {
                listener.onAdLoadFailed(new IronSourceError(509, error));
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return video != null;
    }

    public static void showRewardedVideo() {
        AdInfo shown = video;
        LevelPlayRewardedVideoManualListener shownTo = listener;
        if (shown == null) {
            shownTo.onAdShowFailed(new IronSourceError(509, "no ads to show"), null);
            return;
        }
        video = null;
        AdNetwork.play(activity, "IronSource " + shown.getInstanceName(), () -> {
            shownTo.onAdOpened(shown);
            impression(shown.getAdNetwork(), shown.getRevenue());
        }, () -> shownTo.onAdClicked(new Placement(), shown), () -> {
            shownTo.onAdRewarded(new Placement(), shown);
            shownTo.onAdClosed(shown);
        });
    }

    /** The stand-in's: whether the SDK has started (its LevelPlay ads load only then). */
    public static boolean isInitialized() {
        return appKey != null;
    }

    /** The stand-in's: an ad of the SDK (a LevelPlay one too) was seen; ecpm is the fill's. */
    public static void impression(String network, double ecpm) {
        for (ImpressionDataListener impressionListener : impressionListeners) {
            impressionListener.onImpressionSuccess(new ImpressionData(network, ecpm / 1000));
        }
    }
}
