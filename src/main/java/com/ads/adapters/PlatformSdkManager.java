package com.ads.adapters;

import android.content.Context;

import com.adv.core.AdsManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts with the app the platform SDKs that the app's ad settings name ("sdks": network to its ids),
 * e.g. the ones whose adapters need them started before their first request.
 */
public class PlatformSdkManager {
    private static final PlatformSdkManager instance = new PlatformSdkManager();
    private final Map<String, AdSdkInitializer> sdks = new LinkedHashMap<>();

    private PlatformSdkManager() {
        sdks.put("vungle", VungleManager.getInstance());
        sdks.put("mintegral", MintegralInitManager.getInstance());
        sdks.put("unity", UnitySdkManager.getInstance());
        sdks.put("admob", AdMobSdkManager.getInstance());
        sdks.put("chartboost", ChartboostSdkManager.getInstance());
        sdks.put("inmobi", InMobiSdkManager.getInstance());
    }

    public static PlatformSdkManager getInstance() {
        return instance;
    }

    public void initPlatforSDK(Context context) {
        for (Map.Entry<String, String> entry : AdsManager.getInstance().getSdkIds().entrySet()) {
            AdSdkInitializer sdk = sdks.get(entry.getKey());
            if (sdk != null) {
                sdk.initSDK(context, entry.getValue(), null);
            }
        }
    }

    public void updatePrivacyStates() {
        for (AdSdkInitializer sdk : sdks.values()) {
            sdk.updatePrivacyStates();
        }
    }
}
