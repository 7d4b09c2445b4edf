package com.ads.adapters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Helium interstitials parked after a bid timeout, by placement and slot key, until a later
 * request of the slot takes one.
 */
public class HeliumAdsCache {
    private static final Map<String, HeliumAdsHolder> ads = new ConcurrentHashMap<>();

    public static HeliumAdsHolder getHeliumAds(String key) {
        return ads.get(key);
    }

    public static void putHeliumAds(String key, HeliumAdsHolder holder) {
        ads.put(key, holder);
    }

    public static void removeHeliumAds(String key) {
        ads.remove(key);
    }
}
