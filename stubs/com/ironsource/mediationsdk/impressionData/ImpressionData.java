package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's impression data: the network that filled the ad seen and what the
 * impression paid (USD); the price is the auction's.
 */
public class ImpressionData {
    private final String adNetwork;
    private final double revenue;

    public ImpressionData(String adNetwork, double revenue) {
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getPrecision() {
        return "BID";
    }

    @Override
    public String toString() {
        return "ImpressionData{" + adNetwork + ", " + revenue + "}";
    }
}
