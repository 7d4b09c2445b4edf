package com.mbridge.msdk.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's rewarded video of a unit, loaded from the waterfall.
 */
public class MBRewardVideoHandler extends VideoHandler {

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, unitId);
    }

    public void load() {
        load(null);
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        play();
    }

    public String getCreativeIdWithUnitId() {
        return ids.getUnitId() + "_" + getRequestId();
    }
}
