package utils;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.AppHelper;

/**
 * The user's consent to personalised ads, and whether the device's region needs it (the EEA, the
 * UK and Switzerland).
 */
public class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();
    private static final Set<String> CONSENT_REGIONS = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB", "CH"));

    public static ConsentManager getInstance() {
        return instance;
    }

    public boolean isLocationEea(Context context) {
        return CONSENT_REGIONS.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /** The privacy consent the user gave (manager.PrivacyManager). */
    public boolean isAllowPersonalAds(Context context) {
        return AppHelper.getBoolean("dbt_privacy_enabled", false);
    }
}
