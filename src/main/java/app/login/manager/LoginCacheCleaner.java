/*
 * Overwrites the three stored login-related preference entries with empty strings rather than
 * removing the keys.
 */
package app.login.manager;

import core.PreferenceStore;

public class LoginCacheCleaner {

    public static void clearLoginCaches() {
        PreferenceStore.getInstance().putString("login_user_info_current", "");
        PreferenceStore.getInstance().putString("dbt_login_token", "");
        PreferenceStore.getInstance().putString("dbt_login_userInfo", "");
    }
}
