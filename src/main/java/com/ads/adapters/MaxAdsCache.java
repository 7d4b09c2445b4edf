package com.ads.adapters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MAX rewarded ads parked after a bid timeout, by ad unit id, for the next request.
 */
public class MaxAdsCache {
    private static final Map<String, MaxAdsCacheItem> ads = new ConcurrentHashMap<>();

    public static MaxAdsCacheItem getMaxAds(String adUnitId) {
        return ads.get(adUnitId);
    }

    public static void putMaxAds(String adUnitId, MaxAdsCacheItem item) {
        ads.put(adUnitId, item);
    }

    public static void removeMaxAds(String adUnitId) {
        ads.remove(adUnitId);
    }
}
