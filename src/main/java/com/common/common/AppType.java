package com.common.common;

/**
 * 应用类型。name is the value that AppHelper.getAppTypeName() hands out and that keys the
 * executor and the app's config values.
 */
public enum AppType {
    C_GAME_APP("c_game_app"),
    SDK("sdk");

    public final String name;

    AppType(String name) {
        this.name = name;
    }
}
