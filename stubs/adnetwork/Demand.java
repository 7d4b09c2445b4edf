package adnetwork;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the demand behind the mediation and bidding networks' auctions: what their operators
 * set for an ad unit id, the network that fills it and the eCPM (USD) it pays. None by default.
 */
public class Demand {
    private static final Map<String, Object[]> demand = new ConcurrentHashMap<>();

    /** network fills id at ecpm; a null network: no demand for id. */
    public static void set(String id, String network, double ecpm) {
        if (network == null) {
            demand.remove(id);
        } else {
            demand.put(id, new Object[]{network, ecpm});
        }
    }

    /** The network with demand for id, null for none. */
    public static String network(String id) {
        Object[] bid = id == null ? null : demand.get(id);
        return bid == null ? null : (String) bid[0];
    }

    /** The eCPM (USD) id's demand pays, 0 for none. */
    public static double ecpm(String id) {
        Object[] bid = id == null ? null : demand.get(id);
        return bid == null ? 0 : (double) bid[1];
    }
}
