package plugin;

import android.app.Application;

import core.ActivityTracker;

/**
 * Starts the SDK's modules with the app.
 */
public class PluginManager {

    public static void init(Application app) {
        ActivityTracker.getInstance(app);
    }
}
