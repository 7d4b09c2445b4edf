/*
 * Makes a random UUID the first time init runs on an install, stores it under dbt_device_token,
 * and reads that stored value back on every later init.
 */
package core;

import android.app.Application;

import java.util.UUID;

import app.AppHelper;

/**
 * The device token: an id made once per install and kept in the preference store.
 */
public class DeviceInfoManager {
    private static final DeviceInfoManager instance = new DeviceInfoManager();
    private String deviceToken;

    public static DeviceInfoManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        // A null default marks the first run, when no token is stored yet.
        deviceToken = PreferenceStore.getInstance().getString(app, "dbt_device_token", null);
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString();
            PreferenceStore.getInstance().putString(app, "dbt_device_token", deviceToken);
        }
    }

    public String getSdkName() {
        return AppHelper.getAppTypeName();
    }

    /**
     * Null until init has run.
     */
    public String getDeviceToken() {
        return deviceToken;
    }
}
