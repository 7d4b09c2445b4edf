package utils;

import android.util.Log;

import core.Logger;

/**
 * The ads' debug log: written while the app log is on (core.Logger).
 */
public class AdLogger {
    private static final String TAG = "AdLogger";

    public static void LogDByDebug(String msg) {
        if (Logger.isEnabled()) {
            Log.d(TAG, msg);
        }
    }

    public static void LogD(String msg) {
        LogDByDebug(msg);
    }
}
