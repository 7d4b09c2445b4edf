package com.chartboost.heliumsdk;

import android.content.Context;

import com.chartboost.sdk.Chartboost;

/**
 * Stand-in for the Chartboost Mediation (Helium) SDK's entry point: its start is the Chartboost
 * SDK's, with the same app id and signature.
 */
public class HeliumSdk {

    public interface HeliumSdkListener {
        void didInitialize(Error error);
    }

    public static void start(Context context, String appId, String appSignature, HeliumSdkListener listener) {
        Chartboost.startWithAppId(context, appId, appSignature,
                error -> listener.didInitialize(error == null ? null : new Error(error.toString())));
    }

    public static boolean isStarted() {
        return Chartboost.isSdkStarted();
    }
}
