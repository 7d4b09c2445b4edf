package core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.AppConfig;

/**
 * App log. Info lines are written only while logging is on: a debuggable build or AppConfig.debugMode.
 */
public class Logger {
    private static boolean debuggable;

    public static void init(Application app) {
        debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isEnabled() {
        return debuggable || AppConfig.debugMode;
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
