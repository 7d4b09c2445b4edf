package app.login.manager;

import core.MaxSdkManager;

public class LoginCacheCleaner {

    /**
     * Overwrites the three stored login entries with empty strings rather than removing them.
     */
    public static void clearLoginCaches() {
        MaxSdkManager.getInstance().putString("login_user_info_current", "");
        MaxSdkManager.getInstance().putString("dbt_login_token", "");
        MaxSdkManager.getInstance().putString("dbt_login_userInfo", "");
    }
}
