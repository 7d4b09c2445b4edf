package com.android.volley;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's HTTP client: it calls the registered interceptor around each request and signs
 * requests for the API gateway once its values are set. A request's key for the interceptor is
 * the first segment of its URL path (e.g. "PayServer" for /PayServer/publish/...). Failures:
 * an answer outside 2xx goes to networkOnFail, a timeout to networkOnTimeoutFail, any other
 * connection error to networkOnCodeFail with the error's class name as its code.
 */
public class VolleySingleton {
    private static final int TIMEOUT_MS = 15000;
    private static final String METHOD = "POST";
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

    /** Posts body as JSON to url on the calling thread and returns the answer's body. */
    public static String post(String url, String body) throws IOException {
        RequestIntercepter hooks = intercepter;
        if (hooks != null && !hooks.isNetworkReachable()) {
            throw new IOException("network unreachable");
        }
        URL target = new URL(url);
        String path = target.getPath();
        String key = path.split("/").length > 1 ? path.split("/")[1] : "";
        boolean report = hooks != null && hooks.isRequestOnIntercept(url, key);
        if (report) {
            hooks.networkOnStart(url, path, METHOD);
        }
        long start = System.currentTimeMillis();
        int status;
        String answer = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(METHOD);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            sign(connection, data);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            status = connection.getResponseCode();
            if (status / 100 == 2) {
                answer = read(connection.getInputStream());
            }
        } catch (SocketTimeoutException e) {
            if (report) {
                hooks.networkOnTimeoutFail(url, ip(target), METHOD, 0, e.toString());
            }
            throw e;
        } catch (IOException e) {
            if (report) {
                hooks.networkOnCodeFail(url, ip(target), e.getClass().getSimpleName(), METHOD, 0, e.toString());
            }
            throw e;
        }
        if (answer == null) {
            if (report) {
                hooks.networkOnFail(url, path, METHOD, status, "HTTP " + status);
            }
            throw new IOException("HTTP " + status + " from " + url);
        }
        if (report) {
            hooks.networkOnSuccess(url, path, (int) (System.currentTimeMillis() - start), METHOD);
        }
        return answer;
    }

    /** With the gateway's app id and key set: the app id and an HMAC-SHA256 of the body. */
    private static void sign(HttpURLConnection connection, byte[] data) throws IOException {
        if (gatewayAppId == null || gatewayAppId.isEmpty() || gatewayKey == null || gatewayKey.isEmpty()) {
            return;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(gatewayKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            connection.setRequestProperty("X-App-Id", gatewayAppId);
            connection.setRequestProperty("X-Signature", Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String ip(URL url) {
        try {
            return InetAddress.getByName(url.getHost()).getHostAddress();
        } catch (IOException e) {
            return url.getHost();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
