/*
 * Holds what one Helium interstitial load reported: placement name, load id, bid information and
 * error. HeliumAdsHolder builds one in onAdCached, and readers only get the fields back.
 */
package com.ads.adapters;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Map;

/**
 * A Helium interstitial's load result: its placement, load id, winning bid information and error.
 */
public class HeliumAdInfo {
    private final String placementName;
    private final String loadId;
    private final Map<String, String> bidInfo;
    /**
     * Set whether or not the load failed, because HeliumAdsHolder stores an info on every
     * onAdCached. A present HeliumAdInfo can therefore still carry an error.
     */
    private final ChartboostMediationAdException heliumAdError;

    public HeliumAdInfo(String placementName, String loadId, Map<String, String> bidInfo, ChartboostMediationAdException heliumAdError) {
        this.placementName = placementName;
        this.loadId = loadId;
        this.bidInfo = bidInfo;
        this.heliumAdError = heliumAdError;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getLoadId() {
        return loadId;
    }

    public Map<String, String> getBidInfo() {
        return bidInfo;
    }

    public ChartboostMediationAdException getHeliumAdError() {
        return heliumAdError;
    }
}
