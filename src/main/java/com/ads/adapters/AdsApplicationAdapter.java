/*
 * Extends the base application setup: after the base SDK initialisation, PlatformSdkManager
 * initialises its platform SDKs with the application.
 */
package com.ads.adapters;

import android.app.Application;

public class AdsApplicationAdapter extends AdsApplicationBase {
    private static String TAG = "AdvApiApp";

    @Override
    public void initAdsSdk(Application application, String packageName) {
        super.initAdsSdk(application, packageName);
        PlatformSdkManager.getInstance().initPlatforSDK(application);
    }
}
