package com.inmobi.ads;

/**
 * Stand-in for InMobi's loaded-ad information: its creative and its bid (thousandths of a dollar per
 * thousand impressions).
 */
public class AdMetaInfo {
    private final String creativeId;
    private final double bid;

    public AdMetaInfo(String creativeId, double bid) {
        this.creativeId = creativeId;
        this.bid = bid;
    }

    public String getCreativeID() {
        return creativeId;
    }

    public double getBid() {
        return bid;
    }
}
