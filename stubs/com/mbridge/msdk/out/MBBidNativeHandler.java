package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Mintegral SDK's native ad handler for bidding: it loads the ad of a bid, whose
 * markup must be the bid server's for this unit.
 */
public class MBBidNativeHandler extends MBNativeHandler {

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String payload) {
        load(payload.startsWith("adm:" + unitId + ":") ? null : "invalid bid payload");
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public void bidRelease() {
        release();
    }
}
