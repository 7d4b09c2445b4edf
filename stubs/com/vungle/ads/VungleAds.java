package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Vungle (Liftoff) SDK's entry point: its start with the app id, answered on the
 * main looper, and the bidding token an S2S bid request carries (none before the start).
 */
public class VungleAds {
    private static String appId;

    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onError(new VungleError(2, "invalid app id"));
            } else {
                VungleAds.appId = appId;
                listener.onSuccess();
            }
        });
    }

    static boolean isInitialized() {
        return appId != null;
    }

    public static String getBiddingToken(Context context) {
        return isInitialized() ? "vungle:" + appId + ":" + context.getPackageName() : null;
    }
}
