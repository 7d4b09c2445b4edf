package core;

import android.app.Activity;
import android.app.Application;

/**
 * Closes the app's Activities before its processes are killed.
 */
public class ProcessManager {

    public static void onExit(Application app) {
        for (Activity activity : ActivityTracker.getInstance(app).getActivities()) {
            activity.finish();
        }
    }
}
