/*
 * Reads and writes ints, booleans and strings in one private SharedPreferences file named by
 * PREFS; every write uses apply, so the value is readable at once and reaches disk in the
 * background.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppHelper;

/**
 * The app's one preference store.
 */
public class PreferenceStore {
    /**
     * Package-private so AppStateManager.persist can write the same file with commit.
     */
    static final String PREFS = "dbt_app_prefs";
    private static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Uses the running Application when the caller has no Context.
     */
    public void putString(String key, String value) {
        putString(AppHelper.getApplication(), key, value);
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    /**
     * def comes back when the key is absent, e.g. a null default lets DeviceInfoManager tell a
     * first run.
     */
    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }
}
