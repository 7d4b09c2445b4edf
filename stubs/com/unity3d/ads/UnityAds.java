package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity Ads SDK's entry point: its start with the game id (digits), answered on the
 * main looper.
 */
public class UnityAds {
    private static boolean initialized;

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || !gameId.matches("\\d+")) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "invalid game id");
            } else {
                initialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
