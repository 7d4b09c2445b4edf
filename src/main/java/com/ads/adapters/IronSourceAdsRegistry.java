/*
 * Process-wide, thread-safe map from placement id to IronSourceAd; every operation ignores null or
 * empty ids, and put ignores a null ad.
 */
package com.ads.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class IronSourceAdsRegistry {

    private static final ConcurrentHashMap<String, IronSourceAd> ironSourceAdsConcurrentHashMap = new ConcurrentHashMap<>();

    public static IronSourceAd getIronSourceAds(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        return ironSourceAdsConcurrentHashMap.get(pid);
    }

    public static void putIronSourceAds(String pid, IronSourceAd ironSourceAd) {
        if (TextUtils.isEmpty(pid) || ironSourceAd == null) {
            return;
        }
        // A second put for the same id replaces the earlier ad.
        ironSourceAdsConcurrentHashMap.put(pid, ironSourceAd);
    }

    public static void removeIronSourceAds(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        ironSourceAdsConcurrentHashMap.remove(pid);
    }
}
