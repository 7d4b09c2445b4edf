package com.android.volley;

/**
 * Hooks that VolleySingleton calls around each request the app sends.
 */
public interface RequestIntercepter {
    boolean isNetworkReachable();

    /** True when the request under this key is to be reported. */
    boolean isRequestOnIntercept(String url, String key);

    void networkOnStart(String url, String path, String method);

    void networkOnSuccess(String url, String path, int time, String method);

    void networkOnFail(String url, String path, String method, int statusCode, String errorMsg);

    void networkOnTimeoutFail(String url, String ip, String method, int statusCode, String errorMsg);

    void networkOnCodeFail(String url, String ip, String errorCode, String method, int statusCode, String errorMsg);
}
