/*
 * Hooks the MAX SDK into the host ad framework: it declares which platform ids it serves,
 * initializes the SDK with the application id, and forwards privacy updates.
 */
package com.ads.adapters;

import android.app.Application;

public class MaxSdkAdapter extends AdsApplicationBase{
    public static final int[] PLAT_IDS = new int[]{642, 244};

    @Override
    public void initAdsSdk(Application application, String applicationId) {
        AdsSdkManager.getInstance().initSDK(application, applicationId,null);
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy states are forwarded only after init.
        if (AdsSdkManager.getInstance().isInit()) {
            AdsSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
