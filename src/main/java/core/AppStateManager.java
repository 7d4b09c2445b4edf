package core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.AppHelper;

/**
 * The app's info: the name, the manifest meta-data, and the state that is saved on exit and
 * restored on the next start (the app info set by the game and the extras of the intents handled).
 */
public class AppStateManager {
    private static final String KEY = "dbt_app_state";
    private static final AppStateManager instance = new AppStateManager();
    private final Map<String, Object> state = new HashMap<>();

    public static AppStateManager getInstance() {
        return instance;
    }

    /** The value under key: the saved state's, else the manifest meta-data's; empty when neither has it. */
    public synchronized Map<String, Object> getMetaData(String key) {
        Map<String, Object> map = new HashMap<>();
        if (state.containsKey(key)) {
            map.put(key, state.get(key));
            return map;
        }
        Application app = AppHelper.getApplication();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                map.put(key, info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("COM-AppState", e.toString());
        }
        return map;
    }

    public String getAppName() {
        Application app = AppHelper.getApplication();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    public synchronized void setAppInfo(String info) {
        state.put("appInfo", info);
    }

    public synchronized void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String name : extras.keySet()) {
                state.put(name, String.valueOf(extras.get(name)));
            }
        }
    }

    public synchronized void saveState(Application app) {
        PreferenceStore.getInstance().putString(app, KEY, new JSONObject(state).toString());
    }

    /** Writes the state at once, not in the background as saveState does. */
    public synchronized void persist(Application app) {
        app.getSharedPreferences(PreferenceStore.PREFS, Context.MODE_PRIVATE).edit().putString(KEY, new JSONObject(state).toString()).commit();
    }

    public synchronized void restore(Application app) {
        try {
            JSONObject json = new JSONObject(PreferenceStore.getInstance().getString(app, KEY, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                state.put(name, json.get(name));
            }
        } catch (JSONException e) {
            Logger.error("COM-AppState", e.toString());
        }
    }
}
