package com.common.common;

import android.content.Context;

import core.MaxSdkManager;

/**
 * The app version first installed, which StartAct's "install" launch task stores.
 */
public class InstallInfo {

    /** "" until the install task has run. */
    public static String getInstallVersion(Context context) {
        return MaxSdkManager.getInstance().getString(context, "dbt_install_version", "");
    }
}
