package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the InMobi SDK's entry point: its start with the account id, answered on the main
 * looper.
 */
public class InMobiSdk {
    private static boolean initialized;

    public static void init(Context context, String accountId, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accountId == null || accountId.isEmpty()) {
                listener.onInitializationComplete(new Error("invalid account id"));
            } else {
                initialized = true;
                listener.onInitializationComplete(null);
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
