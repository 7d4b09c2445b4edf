package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

/**
 * Stand-in for the Chartboost SDK's entry point: its start with the app id (24 hex digits) and the
 * app signature (40 hex digits), answered on the main looper.
 */
public class Chartboost {
    private static boolean started;

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || !appId.matches("[0-9a-f]{24}") || appSignature == null || !appSignature.matches("[0-9a-f]{40}")) {
                callback.onStartCompleted(new StartError("invalid app id or signature"));
            } else {
                started = true;
                callback.onStartCompleted(null);
            }
        });
    }

    public static boolean isSdkStarted() {
        return started;
    }
}
