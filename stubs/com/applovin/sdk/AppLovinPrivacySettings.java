package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's privacy settings: it keeps the states it is given.
 */
public class AppLovinPrivacySettings {
    private static Boolean userConsent;
    private static Boolean ageRestricted;

    public static void setHasUserConsent(boolean consent, Context context) {
        userConsent = consent;
    }

    public static Boolean hasUserConsent(Context context) {
        return userConsent;
    }

    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
        ageRestricted = restricted;
    }

    public static Boolean isAgeRestrictedUser(Context context) {
        return ageRestricted;
    }
}
