/*
 * Keeps the app's live Activities in creation order and a count of started ones, both kept current
 * by the Application's lifecycle callbacks that getInstance registers.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's Activities through the Application's lifecycle callbacks.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    private final List<Activity> activities = new ArrayList<>();
    private int started;

    /** One tracker per Application, registered on first use. */
    public static synchronized ActivityTracker getInstance(Application app) {
        // A new Application gets a fresh tracker registered with it, so the list holds only
        // Activities created under that Application.
        if (instance == null || instance.app != app) {
            instance = new ActivityTracker(app);
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    private final Application app;

    private ActivityTracker(Application app) {
        this.app = app;
    }

    /**
     * Returns a copy, so a caller such as ProcessManager.onExit can finish each Activity while
     * onActivityDestroyed removes it from the list.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public Activity getTopActivity() {
        // The top is the most recently created Activity still alive, not necessarily the one
        // resumed last.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isForeground() {
        // Starts minus stops; above zero means at least one Activity is between onStart and
        // onStop.
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
