package manager;

import app.AppHelper;

/**
 * The user's privacy consent, kept in the preference store.
 */
public class PrivacyManager {

    public static void setEnabled(boolean enabled) {
        AppHelper.putBoolean("dbt_privacy_enabled", enabled);
    }
}
