package com.android.volley;

/**
 * The app's HTTP client: it calls the registered interceptor around each request and signs
 * requests for the API gateway once its values are set.
 */
public class VolleySingleton {
    static RequestIntercepter intercepter;
    static String gatewayAppId;
    static String gatewayKey;
    static String gatewayPublicKey;

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    public static void initEncryptionData(String appId, String key, String publicKey) {
        gatewayAppId = appId;
        gatewayKey = key;
        gatewayPublicKey = publicKey;
    }
}
