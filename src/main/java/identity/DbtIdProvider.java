package identity;

import android.content.Context;

import core.DeviceInfoManager;

/**
 * The id an SDK build sends to the game's servers: the device token made once per install.
 */
public class DbtIdProvider {

    public static String getDbtId(Context context) {
        return DeviceInfoManager.getInstance().getDeviceToken();
    }
}
