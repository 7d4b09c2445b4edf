/*
 * A facade whose static methods forward to the same-named static methods of com.common.UserAppEnv.
 * Its three instance helpers send each native call either to this object's own native method or to
 * the env object returned by com.common.UserAppEnv.getAppEnv(), depending on the app type check.
 * @Keep stops code shrinking from removing or renaming the class, since JNI binds native methods
 * by class and method name.
 */
package com.common.common;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import app.AppHelper;

@Keep
public class UserAppEnv {
    public static final String TAG = "COM-UserAppEnv";
    public static Context appContext;
    public static UserAppEnv appJni;

    /**
     * This returns the other class's env object, not an instance of this class; the synchronized
     * here locks only this class's monitor around the forwarding call.
     */
    public static synchronized com.common.UserAppEnv getAppEnv() {
        return com.common.UserAppEnv.getAppEnv();
    }

    public static void initStaticLibrary(Context context) {
        com.common.UserAppEnv.initStaticLibrary(context);
    }

    public static Context getAppMain() {
        return com.common.UserAppEnv.getAppMain();
    }

    public native Object jniCall(String cmd, Object obj);

    public native String sendAndRecvByClient(String cmd, String url, String header, int outMillSecond);

    public native boolean sendDataByClient(String cmd, String url, String data, int outMillSecond);

    public static AssetManager getAssetManager() {
        return com.common.UserAppEnv.getAssetManager();
    }

    /**
     * When the app type check matches SDK, the call goes to this instance's native jniCall;
     * otherwise it goes to the shared env object from com.common.UserAppEnv.
     */
    public Object jniCallHelper(String cmd, Object obj) {
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return jniCall(cmd, obj);
        }
        return com.common.UserAppEnv.getAppEnv().jniCall(cmd, obj);
    }

    /**
     * The native result is a String, returned as Object; outMillSecond is passed through unchanged
     * to whichever target is chosen.
     */
    public Object sendAndRecvByClientHelper(String cmd, String url, String header, int outMillSecond) {
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return sendAndRecvByClient(cmd, url, header, outMillSecond);
        }
        return com.common.UserAppEnv.getAppEnv().sendAndRecvByClient(cmd, url, header, outMillSecond);
    }

    /**
     * The native boolean is boxed into an Object, so callers must cast it back before testing
     * success.
     */
    public Object sendDataByClientHelper(String cmd, String url, String data, int outMillSecond) {
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return sendDataByClient(cmd, url, data, outMillSecond);
        }
        return com.common.UserAppEnv.getAppEnv().sendDataByClient(cmd, url, data, outMillSecond);
    }

}
