package com.ads.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import utils.AdLogger;

/**
 * Starts one ad network's SDK: until it has started, initSDK splits its ids into FIRSTID and SECONDID
 * and runs the network's initPlatforSDK, whose end (OnInitSuccess / OnInitFaile) answers every
 * waiting listener. Once started, initSDK answers at once.
 */
public abstract class AdSdkInitializer {

    public interface SdkInitListener {
        void onInitSucceed(Object o);

        void onInitFail(Object o);
    }

    protected String TAG = getClass().getSimpleName() + " ";
    protected String FIRSTID = "";
    protected String SECONDID = "";
    protected String initErrorMsg;
    private boolean init;
    private final List<SdkInitListener> listeners = new ArrayList<>();

    protected AdSdkInitializer() {
    }

    public boolean isInit() {
        return init;
    }

    public void initSDK(Context ctx, String ids, SdkInitListener listener) {
        if (init) {
            if (listener != null) {
                listener.onInitSucceed("");
            }
            return;
        }
        if (listener != null) {
            listeners.add(listener);
        }
        String[] parts = ids.split(",");
        FIRSTID = parts.length > 0 ? parts[0] : "";
        SECONDID = parts.length > 1 ? parts[1] : "";
        AdLogger.LogDByDebug(TAG + "initSDK " + ids);
        initPlatforSDK(ctx);
    }

    protected void OnInitSuccess(Object o) {
        init = true;
        for (SdkInitListener listener : drain()) {
            listener.onInitSucceed(o);
        }
    }

    protected void OnInitFaile(Object o) {
        AdLogger.LogDByDebug(TAG + "init failed " + o);
        for (SdkInitListener listener : drain()) {
            listener.onInitFail(o);
        }
    }

    /** The end of a start that answers with its error, null for none. */
    protected void onStarted(Object error) {
        if (error == null) {
            OnInitSuccess("");
        } else {
            initErrorMsg = String.valueOf(error);
            OnInitFaile(initErrorMsg);
        }
    }

    private List<SdkInitListener> drain() {
        List<SdkInitListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        return waiting;
    }

    /** Starts the network's SDK with FIRSTID (and SECONDID). */
    public abstract void initPlatforSDK(Context context);

    /** Hands the user's privacy and child-directed states to the network's SDK. */
    public void updatePrivacyStates() {
    }
}
