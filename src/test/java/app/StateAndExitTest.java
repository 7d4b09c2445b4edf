/*
 * Checks that app info and intent extras saved through AppHelper come back when a fresh helper
 * restores them, and that exiting the app saves state, sends close events, finishes the Activity,
 * kills only the process named exactly as the package, and calls System.exit with status 0. The
 * exit test swaps in a SecurityManager that turns System.exit into an exception. That keeps the
 * test JVM alive so the result can be checked. The previous manager is restored, and the helper's
 * exit flag cleared, in a finally block whether or not the exit was reached.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;

import core.AppStateManager;
import gameserver.AnalyticsServer;

/** Saving, restoring and persisting the app's info, and the exit. */
@RunWith(RobolectricTestRunner.class)
public class StateAndExitTest {

    @Test
    public void savedInfoComesBackOnRestore() {
        AppHelper.setAppInfo("level=12");
        // The "from" extra of the handled intent is saved with the app info, which is why
        // getAppInfo("from") answers "push" after the restore.
        AppHelper.handleIntent(new Intent().putExtra("from", "push"));
        AppHelper.getInstance().saveAppState();
        // Changing the manager's live value after the save shows that the restore reads the saved
        // copy, not what is currently in memory.
        AppStateManager.getInstance().setAppInfo("changed");
        // A new AppHelper rather than the singleton, so what it reports can only come from the
        // saved state.
        AppHelper helper = new AppHelper();
        helper.restoreAppInfo();
        assertTrue(helper.isRestored());
        assertEquals("level=12", AppHelper.getAppInfo("appInfo").get("appInfo"));
        assertEquals("push", AppHelper.getAppInfo("from").get("from"));
        // An unknown key answers an empty map, not a map holding a null entry.
        assertTrue(AppHelper.getAppInfo("missing").isEmpty());
    }

    @Test
    public void exitSavesSendsCloseEventsKillsOwnProcessesAndExits() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Two fake running processes: pid 41 named exactly as the package, and pid 42 with a
        // ":push" suffix. The end of the test expects 41 killed and 42 left alone.
        shadowOf(am).setProcesses(Arrays.asList(process(app.getPackageName(), 41),
                process(app.getPackageName() + ":push", 42)));
        AppHelper.setAppInfo("exit-state");
        // Events are counted first so that only those sent during exitApp are checked below.
        int before = AnalyticsServer.events().size();

        SecurityManager previous = System.getSecurityManager();
        // checkExit throws with the status in its message, so the exit call becomes a catchable
        // exception carrying "exit 0". checkPermission is left empty so that installing this
        // manager doesn't refuse every other permission check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            AppHelper.getInstance().exitApp();
            // Reaching here means exitApp returned without ever calling System.exit.
            fail("exitApp returned");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
            AppHelper.getInstance().clearExitFlag();
        }
        // Only events from the saved index on: the first is an "app" event whose detail is
        // "app_close", and the next is an "app_close" event.
        List<String[]> events = AnalyticsServer.events().subList(before, AnalyticsServer.events().size());
        assertEquals("app", events.get(0)[0]);
        assertEquals("app_close", events.get(0)[1]);
        assertEquals("app_close", events.get(1)[0]);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(41));
        assertFalse(ShadowProcess.wasKilled(42));
        // The saved state lives in the "dbt_app_prefs" preferences under "dbt_app_state" and must
        // hold the info set just before the exit.
        assertTrue(app.getSharedPreferences("dbt_app_prefs", 0).getString("dbt_app_state", "").contains("exit-state"));
    }

    /**
     * Fills in only a name and a pid, which is all the shadow ActivityManager's process list needs
     * here.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = pid;
        return info;
    }
}
