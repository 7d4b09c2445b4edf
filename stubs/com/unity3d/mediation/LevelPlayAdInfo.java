package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's loaded ad's info: its ad unit and format, the network (instance) that
 * filled it and the fill's revenue.
 */
public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adFormat;
    private final String adNetwork;
    private final String instanceId;
    private final double revenue;

    public LevelPlayAdInfo(String adUnitId, String adFormat, String adNetwork, String instanceId, double revenue) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdFormat() {
        return adFormat;
    }

    /**
     * Gives the network name here, unlike LevelPlay, whose instance name is the instance's own
     * name.
     */
    public String getInstanceName() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "LevelPlayAdInfo{" + adUnitId + ", " + adFormat + ", " + adNetwork + ", " + revenue + "}";
    }
}
