package utils;

import java.util.Locale;
import java.util.Map;

/**
 * The ad networks' codes (adzPlat) and the slot's filter of the impression revenues reported.
 */
public class AdMobLayoutConfig {
    /** The codes by the names the mediation SDKs give the networks (lower case). */
    private static final Map<String, Integer> ADZ_PLATS = Map.of("vungle", 7, "liftoff", 7, "mintegral", 15);

    /** The network's code, 0 for a network the app has none for. */
    public static int getAdzPlatByName(String network) {
        return network == null ? 0 : ADZ_PLATS.getOrDefault(network.toLowerCase(Locale.ROOT), 0);
    }

    /** Whether an impression's revenue is reported: not above the highest the slot allows its network. */
    public static boolean canReportPurchase(double revenue, int adzPlat, Map<String, Double> priceFilterMap) {
        Double max = priceFilterMap == null ? null : priceFilterMap.get(String.valueOf(adzPlat));
        return max == null || revenue <= max;
    }
}
