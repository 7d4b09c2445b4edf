package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

/**
 * Stand-in for the Mintegral SDK (MBridgeSDKFactory makes the one instance).
 */
public interface MBridgeSDK {
    void setUserPrivateInfoType(Context context, String key, int status);

    void setConsentStatus(Context context, int status);

    Map<String, String> getMBConfigurationMap(String appId, String appKey);

    void init(Map<String, String> config, Context context, SDKInitStatusListener listener);

    void setCoppaStatus(Context context, boolean isChildDirected);
}
