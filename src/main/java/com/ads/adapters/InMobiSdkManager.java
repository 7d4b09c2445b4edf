/*
 * Starts the InMobi SDK with the base initializer's first id and turns InMobi's completion
 * callback into the base class's success or failure report.
 */
package com.ads.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

/**
 * Starts the InMobi SDK with the account id.
 */
public class InMobiSdkManager extends AdSdkInitializer {
    private static final InMobiSdkManager instance = new InMobiSdkManager();

    public static InMobiSdkManager getInstance() {
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        InMobiSdk.init(context, FIRSTID, error -> {
            // InMobi signals success with a null error. A non-null error's message is kept in
            // initErrorMsg before the failure is reported.
            if (error == null) {
                OnInitSuccess("");
            } else {
                initErrorMsg = error.getMessage();
                OnInitFaile(initErrorMsg);
            }
        });
    }
}
