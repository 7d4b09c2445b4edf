package com.common.common;

import android.app.Application;

import app.AppHelper;

/**
 * The app's Application: keeps itself for curApp() and starts the SDK.
 */
public class UserApp extends Application {
    private static UserApp curApp;

    public static UserApp curApp() {
        return curApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
        AppHelper.getInstance().init(this);
        AppHelper.markInitialized();
    }
}
