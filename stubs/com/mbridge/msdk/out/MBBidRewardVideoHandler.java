package com.mbridge.msdk.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's rewarded video of a unit, loaded with the token of a bid for the unit
 * (another token is refused).
 */
public class MBBidRewardVideoHandler extends VideoHandler {

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, unitId);
    }

    public void loadFromBid(String token) {
        load(token != null && token.startsWith("mtg:" + ids.getUnitId() + ":") ? null : "invalid bid token");
    }

    public boolean isBidReady() {
        return ready();
    }

    public void showFromBid() {
        play();
    }
}
