package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's ids of an ad.
 */
public class MBridgeIds {
    private final String unitId;

    MBridgeIds(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
