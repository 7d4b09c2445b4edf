package com.common.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.AppHelper;

/**
 * Device facts read from the platform.
 */
public class DevicesUtils {

    /** True on an emulator or a test device rather than a phone in the field. */
    public static boolean getDeviceFlag() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppHelper.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceSerial() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }

    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Brand, model, OS and API level; for a crash report also the build fingerprint and the CPU. */
    public static String getDeviceInfo(boolean isCrash) {
        String info = Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        if (isCrash) {
            info += ", " + Build.FINGERPRINT + ", " + getCpuInfo(null);
        }
        return info;
    }

    /** The main ABI and the number of cores, e.g. "arm64-v8a x8". */
    public static String getCpuInfo(Context context) {
        return Build.SUPPORTED_ABIS[0] + " x" + Runtime.getRuntime().availableProcessors();
    }
}
