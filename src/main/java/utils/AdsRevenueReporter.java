package utils;

import com.common.common.CommonSdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the revenue a mediation SDK (IronSource / LevelPlay, MAX) pays for each ad impression as an
 * analytics event ("ad_revenue").
 */
public class AdsRevenueReporter {
    private static final AdsRevenueReporter instance = new AdsRevenueReporter();

    public static AdsRevenueReporter getInstance() {
        return instance;
    }

    /** One impression's revenue (USD) at a slot's platform, by the child network that filled it. */
    public static class AdsRevenueBean {
        private final Map<String, Object> value = new HashMap<>();

        /** Not a video's impression. */
        public AdsRevenueBean(double revenue, int platId, String adzCode, String network) {
            this(revenue, platId, adzCode, network, -1);
        }

        /** videoFlag: 0 a rewarded video, 1 an interstitial shown for a video, -1 no video. */
        public AdsRevenueBean(double revenue, int platId, String adzCode, String network, int videoFlag) {
            value.put("revenue", revenue);
            value.put("platId", platId);
            value.put("adzCode", adzCode);
            value.put("network", network);
            value.put("videoFlag", videoFlag);
        }

        public void setPrecisionTypeStr(String precision) {
            value.put("precision", precision);
        }

        /** The mediation SDK's creative id of the fill. */
        public void setCreativeIdPrimary(String creativeId) {
            value.put("creativeIdPrimary", creativeId);
        }

        /** The filling network's creative id. */
        public void setCreativeId(String creativeId) {
            value.put("creativeId", creativeId);
        }
    }

    public void reportIrsAppPurchase(AdsRevenueBean bean) {
        report(bean, "ironsource");
    }

    /** A revenue above the slot's filter for its network (canReport false) is not reported. */
    public void reportMaxAppPurchase(AdsRevenueBean bean, boolean canReport) {
        if (canReport) {
            report(bean, "max");
        }
    }

    private void report(AdsRevenueBean bean, String mediation) {
        Map<String, Object> value = new HashMap<>(bean.value);
        value.put("mediation", mediation);
        CommonSdk.onEvent("ad_revenue", new JSONObject(value).toString());
    }
}
