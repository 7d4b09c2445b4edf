package com.common.common;

import android.content.Context;

import gameserver.AnalyticsServer;
import gameserver.OnlineConfigServer;

/**
 * The game's online config and analytics events, through their servers.
 */
public class CommonSdk {

    /** The online value of key, or null when it has none. */
    public static String getOnlineConfigParams(String key) {
        return OnlineConfigServer.get(key);
    }

    public static void onEvent(String eventId, String value) {
        AnalyticsServer.record(eventId, value);
    }

    public static void onNewEvent(String eventId) {
        AnalyticsServer.record(eventId, null);
    }

    public static void reportError(Context context, String json) {
        AnalyticsServer.record("app_error", json);
    }
}
