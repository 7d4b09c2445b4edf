package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDKFactory;

/**
 * Stand-in for the Mintegral SDK's bidding: the buyer id an S2S bid request carries (none before
 * the SDK's start).
 */
public class BidManager {

    public static String getBuyerUid(Context context) {
        return ((MBridgeSDKFactory.Sdk) MBridgeSDKFactory.getMBridgeSDK()).initialized ? "mtg:" + context.getPackageName() : "";
    }
}
