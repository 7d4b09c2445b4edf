package bidding;

import com.common.common.CommonSdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bid prices of a mediation platform's child placements: what the fill shown last at each child
 * placement bid, and the price and platform on the other side of its bid round. Each impression's
 * price is reported under its child placement with them ("ad_child_price").
 */
public class BiddingPriceManager {
    private static final BiddingPriceManager instance = new BiddingPriceManager();
    private final Map<String, Object[]> prices = new ConcurrentHashMap<>();

    public static BiddingPriceManager getInstance() {
        return instance;
    }

    /** Kept when the fill shows; a show before any load found its child placement keeps nothing. */
    public void saveBiddingPrice(String childPid, double adPrice, double losePrice, String losePlat) {
        if (childPid != null) {
            prices.put(childPid, new Object[]{adPrice, losePrice, losePlat});
        }
    }

    /** An impression's price (micro-USD) at the child placement reportPid of the mediation unit unitId. */
    public void reportPrice(String reportPid, String price, String unitId) {
        Map<String, Object> value = new HashMap<>();
        value.put("pid", reportPid);
        value.put("price", price);
        value.put("unitId", unitId);
        Object[] bid = reportPid == null ? null : prices.get(reportPid);
        if (bid != null) {
            value.put("bidPrice", bid[0]);
            value.put("losePrice", bid[1]);
            value.put("losePlat", bid[2]);
        }
        CommonSdk.onEvent("ad_child_price", new JSONObject(value).toString());
    }

    /**
     * The creative id the child network's own SDK gave the placement's fill. Only the child networks'
     * own adapters learn one, and none of them runs under a mediation platform here: "".
     */
    public String getCreativeId(String reportPid) {
        return "";
    }
}
