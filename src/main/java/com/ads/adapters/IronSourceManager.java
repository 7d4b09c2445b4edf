package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.CommonSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The IronSource (LevelPlay) SDK for the IronSource adapters: started once with the app key, it
 * hands the impression data of each ad it shows to the listener the ad's adapter registered.
 */
public class IronSourceManager {
    private static final IronSourceManager instance = new IronSourceManager();
    private final List<InitListener> waiting = new ArrayList<>();
    private boolean init;
    private ImpressionListener impressionListener;

    public interface InitListener {
        void onInitSuccess();
    }

    public interface ImpressionListener {
        void onImpressionSuccess(ImpressionData impressionData);
    }

    public static IronSourceManager getInstance() {
        return instance;
    }

    /** IronSource serves only as another mediation's network (online config "ironsource_demand_only" 1). */
    public boolean isDemandMode() {
        return "1".equals(CommonSdk.getOnlineConfigParams("ironsource_demand_only"));
    }

    /**
     * Starts IronSource with appKey once. IronSource shows its ads over the Activity it last heard
     * resume, so a request from the running Activity tells it.
     */
    public void initIronsourceJhSDK(Context ctx, String appKey, InitListener listener) {
        if (init) {
            IronSource.onResume((Activity) ctx);
            listener.onInitSuccess();
            return;
        }
        waiting.add(listener);
        if (waiting.size() > 1) {
            return;
        }
        IronSource.addImpressionDataListener(data -> {
            if (impressionListener != null) {
                impressionListener.onImpressionSuccess(data);
            }
        });
        IronSource.init((Activity) ctx, appKey, () -> {
            init = true;
            List<InitListener> started = new ArrayList<>(waiting);
            waiting.clear();
            for (InitListener each : started) {
                each.onInitSuccess();
            }
        });
    }

    /** The impressions of unitId's ad, which shows now, go to listener (one full-screen ad shows at a time). */
    public void registerImpressionDataListener(String unitId, ImpressionListener listener) {
        impressionListener = listener;
    }
}
