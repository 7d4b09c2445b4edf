package com.ads.adapters;

import android.app.Application;

import com.adv.core.AdsManager;

/**
 * An app-level ad start, run with the app. The base start is the ads core's (it reads the app's ad
 * settings); the base privacy update hands the user's states to the platform SDKs.
 */
public class AdsApplicationBase {

    public void initAdsSdk(Application application, String id) {
        AdsManager.getInstance().init(application);
    }

    /** The ad platforms this start is for. */
    public int[] getPLAT_IDS() {
        return new int[0];
    }

    public void updatePrivacyStates() {
        PlatformSdkManager.getInstance().updatePrivacyStates();
    }
}
