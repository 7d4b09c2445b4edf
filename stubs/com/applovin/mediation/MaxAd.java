package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's loaded ad: its ad unit, the network that filled it (and its placement
 * there) and the revenue (USD) one impression of it pays.
 */
public class MaxAd {
    private final String adUnitId;
    private final String networkName;
    private final String networkPlacement;
    private final double revenue;

    public MaxAd(String adUnitId, String networkName, String networkPlacement, double revenue) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.networkPlacement = networkPlacement;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public double getRevenue() {
        return revenue;
    }

    /** The revenue is the price the network's auction paid. */
    public String getRevenuePrecision() {
        return "exact";
    }

    @Override
    public String toString() {
        return "MaxAd{" + adUnitId + ", " + networkName + ", " + networkPlacement + ", " + revenue + "}";
    }
}
