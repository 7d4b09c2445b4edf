package com.common.common;

import android.content.Context;

import core.PreferenceStore;

/**
 * The app version first installed, which StartAct's "install" launch task stores.
 */
public class InstallInfo {

    /** "" until the install task has run. */
    public static String getInstallVersion(Context context) {
        return PreferenceStore.getInstance().getString(context, "dbt_install_version", "");
    }
}
