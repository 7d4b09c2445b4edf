package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for IronSource's loaded ad's info: its ad unit, the network (instance) that filled it and
 * the fill's revenue.
 */
public class AdInfo {
    private final String adUnit;
    private final String adNetwork;
    private final String instanceId;
    private final double revenue;

    public AdInfo(String adUnit, String adNetwork, String instanceId, double revenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceName() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Double getRevenue() {
        return revenue;
    }
}
