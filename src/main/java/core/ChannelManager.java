package core;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import app.AppConfig;

/**
 * The app's channel, told by the store that installed it.
 */
public class ChannelManager {

    /** The channel keyword of the installing store (AppConfig's two lists, by index), or "". */
    @SuppressWarnings("deprecation")
    public static String getAppChannel(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        for (int i = 0; installer != null && i < AppConfig.storePackages.length; i++) {
            if (AppConfig.storePackages[i].equals(installer)) {
                return AppConfig.channelKeywords[i];
            }
        }
        return "";
    }

    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
