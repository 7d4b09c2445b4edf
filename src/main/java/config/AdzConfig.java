package config;

import com.utils.AdsBidType;

import java.util.List;
import java.util.Map;

import gson.config.bean.local.VirIds;

/**
 * One entry of the app's ad settings. It holds every field a slot or a platform has; an adapter's
 * field name says which role it plays: adzConfig is the slot, adPlatConfig the platform.
 */
public class AdzConfig {
    // platform
    public int platId;
    /** The network's ids, comma-separated, e.g. "appId,placementId". */
    public String adIdVals = "";
    /** The platform's eCPM in USD (what a waterfall fill is worth). */
    public double price;
    /** A bid below it loses. */
    public double floorPrice;
    public AdsBidType bidType = AdsBidType.WF;
    /** The child networks a mediation platform reports for. */
    public List<VirIds> admobPlatVirIds;
    // slot
    public String adzCode;
    public int adzType;
    /** Per child network (adzPlat as a string): the highest impression revenue that is reported. */
    public Map<String, Double> priceFilterMap;
    /** How long a platform may take to load, in ms. */
    public int reqOutTime = 8000;
    /** How long a banner waits to try again after no platform filled, in ms. */
    public int reloadTime = 30000;
}
