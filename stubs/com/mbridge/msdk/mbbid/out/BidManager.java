package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDKFactory;

import adnetwork.AdNetwork;
import adnetwork.Demand;

/**
 * Stand-in for Mintegral's bid for a unit. It needs the started SDK; the unit's demand bids (none is
 * no bid), answered through the ad network on the main looper with the token a load needs; and the
 * buyer id an S2S bid request carries (none before the SDK's start).
 */
public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public static String getBuyerUid(Context context) {
        return ((MBridgeSDKFactory.Sdk) MBridgeSDKFactory.getMBridgeSDK()).initialized ? "mtg:" + context.getPackageName() : "";
    }

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        String error = !((MBridgeSDKFactory.Sdk) MBridgeSDKFactory.getMBridgeSDK()).initialized ? "SDK not initialized"
                : Demand.network(unitId) == null ? "no bid" : null;
        AdNetwork.load(unitId, error, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                listener.onSuccessed(new BidResponsed("mtg:" + unitId + ":" + creativeId, Demand.ecpm(unitId)));
            }

            @Override
            public void failed(String message) {
                listener.onFailed(message);
            }
        });
    }
}
