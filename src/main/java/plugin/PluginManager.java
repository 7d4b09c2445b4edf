package plugin;

import android.app.Application;

import app.login.manager.LoginManager2;
import core.ActivityTracker;

/**
 * Starts the SDK's modules with the app.
 */
public class PluginManager {

    public static void init(Application app) {
        ActivityTracker.getInstance(app);
        LoginManager2.getInstance().init(app);
    }
}
