package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK's factory and the SDK it makes, which keeps the privacy states it
 * is given and starts, answering on the main looper, when its app id and key are set.
 */
public class MBridgeSDKFactory {
    private static final Sdk sdk = new Sdk();

    public static MBridgeSDK getMBridgeSDK() {
        return sdk;
    }

    public static class Sdk implements MBridgeSDK {
        /**
         * The privacy and COPPA setters below only record their values in these public fields to
         * be read back; the real Mintegral SDK applies such settings to its ad requests.
         */
        public final Map<String, Integer> privateInfo = new HashMap<>();
        public Integer consentStatus;
        public Boolean coppa;
        public boolean initialized;

        @Override
        public void setUserPrivateInfoType(Context context, String key, int status) {
            privateInfo.put(key, status);
        }

        @Override
        public void setConsentStatus(Context context, int status) {
            consentStatus = status;
        }

        @Override
        public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
            Map<String, String> config = new HashMap<>();
            config.put("appId", appId);
            config.put("appKey", appKey);
            return config;
        }

        @Override
        public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (config.get("appId").isEmpty() || config.get("appKey").isEmpty()) {
                    listener.onInitFail("invalid app id or key");
                } else {
                    initialized = true;
                    listener.onInitSuccess();
                }
            });
        }

        @Override
        public void setCoppaStatus(Context context, boolean isChildDirected) {
            coppa = isChildDirected;
        }
    }
}
