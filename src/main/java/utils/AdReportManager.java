package utils;

import com.common.common.CommonSdk;

/**
 * Reports the AdMob banners' load results to analytics.
 */
public class AdReportManager {
    private static final AdReportManager instance = new AdReportManager();

    /** A load error of the SDK: its code and message. */
    public static class AdErrorInfo {
        final int code;
        final String msg;

        public AdErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public static AdReportManager getInstance() {
        return instance;
    }

    public void reportAdSuccess() {
        CommonSdk.onEvent("admob_load", "success");
    }

    public void reportErrorMsg(AdErrorInfo info) {
        CommonSdk.onEvent("admob_load", "error " + info.code + " " + info.msg);
    }
}
