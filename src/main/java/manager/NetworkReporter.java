/*
 * Gathers each request event's fields into a map and sends it as a JSON string through
 * CommonSdk.onEvent under one of five event ids. The public methods build the extra fields (time,
 * or error and status, plus ip and errorCode for code failures) and report adds url, method and
 * path. isEnabled and getWhitelist only read the online config; report checks neither.
 */
package manager;

import com.common.common.CommonSdk;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.PriceFormatter;

/**
 * Reports network requests as analytics events. The online config turns it on
 * (network_report_switch = 1) and names the request keys to report (network_report_keys, comma
 * separated).
 */
public class NetworkReporter {
    private static final NetworkReporter instance = new NetworkReporter();

    public static NetworkReporter getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        // parseInt's default of 0 counts as off; only a value of exactly 1 turns reporting on.
        return PriceFormatter.parseInt(CommonSdk.getOnlineConfigParams("network_report_switch"), 0) == 1;
    }

    public List<String> getWhitelist() {
        String keys = CommonSdk.getOnlineConfigParams("network_report_keys");
        if (keys == null || keys.isEmpty()) {
            return Collections.emptyList();
        }
        // Entries are not trimmed, so "a, b" yields "a" and " b"; the returned list is fixed-size.
        return Arrays.asList(keys.split(","));
    }

    public void reportStart(String url, String method, String path) {
        report("network_start", url, method, path, null);
    }

    public void reportSuccess(String url, String method, String path, int time) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("time", time);
        report("network_success", url, method, path, extra);
    }

    /**
     * Here path comes before method in the parameters, unlike the other report methods.
     */
    public void reportFail(String url, String errorMsg, String path, String method, int statusCode) {
        report("network_fail", url, method, path, error(errorMsg, statusCode));
    }

    /**
     * Timeouts and code failures pass null as the path.
     */
    public void reportTimeout(String url, String errorMsg, String method, int statusCode) {
        report("network_timeout", url, method, null, error(errorMsg, statusCode));
    }

    public void reportCodeFail(String url, String errorMsg, String ip, String errorCode, String method, int statusCode) {
        Map<String, Object> extra = error(errorMsg, statusCode);
        extra.put("ip", ip);
        extra.put("errorCode", errorCode);
        report("network_code_fail", url, method, null, extra);
    }

    private Map<String, Object> error(String errorMsg, int statusCode) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("error", errorMsg);
        extra.put("status", statusCode);
        return extra;
    }

    private void report(String eventId, String url, String method, String path, Map<String, Object> extra) {
        // A given extra map is filled in place, so url, method and path overwrite any keys of the
        // same name in it.
        Map<String, Object> value = extra == null ? new HashMap<>() : extra;
        value.put("url", url);
        value.put("method", method);
        value.put("path", path);
        CommonSdk.onEvent(eventId, new JSONObject(value).toString());
    }
}
