/*
 * Starts the Vungle SDK with the base initializer's first id. It reports the result through the
 * base class: success on onSuccess, and failure with the error's message on onError.
 */
package com.ads.adapters;

import android.content.Context;

import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

/**
 * Starts the Vungle SDK with the app id.
 */
public class VungleManager extends AdSdkInitializer {
    private static final VungleManager instance = new VungleManager();

    public static VungleManager getInstance() {
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        VungleAds.init(context, FIRSTID, new InitializationListener() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(VungleError error) {
                // The message goes into initErrorMsg before OnInitFaile, so the base class holds
                // the reason along with the failure report.
                initErrorMsg = error.getErrorMessage();
                OnInitFaile(initErrorMsg);
            }
        });
    }
}
