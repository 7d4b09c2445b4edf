package com.android.volley;

/** Lets the tests read what the app handed VolleySingleton. */
public class VolleySingletonAccess {
    public static RequestIntercepter intercepter() {
        return VolleySingleton.intercepter;
    }

    public static String gatewayAppId() {
        return VolleySingleton.gatewayAppId;
    }

    public static void clearGateway() {
        VolleySingleton.gatewayAppId = null;
    }
}
