package com.ads.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * The AppLovin SDK for the MAX adapters: the app starts it (AdsSdkManager); a request only goes on
 * once it has started.
 */
public class AppLovinSdkManager extends AdSdkInitializer {
    private static final AppLovinSdkManager instance = new AppLovinSdkManager();

    public static AppLovinSdkManager getInstance() {
        return instance;
    }

    /** Whether the AppLovin SDK is started at the time of a request. */
    public boolean InitAtRequest() {
        return AdsSdkManager.getInstance().isInit();
    }

    public AppLovinSdk getApplovinSdk(Context context) {
        return AppLovinSdk.getInstance(context);
    }

    @Override
    public void initPlatforSDK(Context context) {
        AdsSdkManager.getInstance().initSDK(context, "", new SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                OnInitSuccess(o);
            }

            @Override
            public void onInitFail(Object o) {
                OnInitFaile(o);
            }
        });
    }
}
