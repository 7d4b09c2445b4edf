package com.ads.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import app.AppHelper;
import utils.AgeRestrictionChecker;
import utils.ConsentManager;

/**
 * Starts the AppLovin SDK with the app, its privacy states set first: consent where the region needs
 * the user's, and whether the user is to be treated as a child.
 */
public class AdsSdkManager extends AdSdkInitializer {
    private static final AdsSdkManager instance = new AdsSdkManager();

    public static AdsSdkManager getInstance() {
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        updatePrivacyStates();
        AppLovinSdk.getInstance(context).initializeSdk(() -> OnInitSuccess(""));
    }

    @Override
    public void updatePrivacyStates() {
        Context context = AppHelper.getApplication();
        ConsentManager consent = ConsentManager.getInstance();
        AppLovinPrivacySettings.setHasUserConsent(!consent.isLocationEea(context) || consent.isAllowPersonalAds(context), context);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(AgeRestrictionChecker.isAgeRestrictedUser(), context);
    }
}
