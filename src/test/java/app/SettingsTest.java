/*
 * Checks AppHelper's preference-store values, its debug level and its launch tasks. Values and the
 * certification info round-trip through the store, and the certification info reads -2 before
 * anything is set. resolveDebugLevel is traced with and without AppConfig.debugMode. The launch
 * tasks show which ones stay done when a new, initialised AppHelper registers them again. tearDown
 * turns debugMode back off.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings in the preference store, the debug level and the launch tasks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        AppConfig.debugMode = false;
    }

    @Test
    public void valuesRoundTripThroughTheStore() {
        AppHelper.putInt("level", 7);
        AppHelper.putBoolean("music", true);
        AppHelper.putString("name", "ada");
        assertEquals(7, AppHelper.getInt("level", 0));
        assertTrue(AppHelper.getBoolean("music", false));
        assertEquals("ada", AppHelper.getString("name", ""));
        // -2 before any certification info is stored.
        assertEquals(-2, AppHelper.getCertificationInfo());
        AppHelper.setCertificationInfo(1);
        assertEquals(1, AppHelper.getCertificationInfo());
    }

    @Test
    public void debugLevelThreeNeedsLoggingOn() {
        AppHelper.setDebugLevel(1);
        assertEquals(1, AppHelper.resolveDebugLevel(1));
        // With the level at 1 and debugMode off, asking for 3 gives 0; with debugMode on it gives
        // 1, while asking for 2 gives 0.
        assertEquals(0, AppHelper.resolveDebugLevel(3));
        AppConfig.debugMode = true;
        assertEquals(1, AppHelper.resolveDebugLevel(3));
        assertEquals(0, AppHelper.resolveDebugLevel(2));
        AppHelper.setDebugLevel(2);
        // With the level at 2, asking for 3 gives 0 even with debugMode on.
        assertEquals(0, AppHelper.resolveDebugLevel(3));
    }

    @Test
    public void persistedTasksStayDoneAcrossRestartsEveryLaunchTasksDoNot() {
        AppHelper first = new AppHelper();
        // A fresh instance with no tasks counts as done.
        assertTrue(first.isAllTasksDone());
        first.registerLaunchTask("agree", false);
        first.registerLaunchTask("splash", true);
        assertFalse(first.isAllTasksDone());
        // Each task is finished with the same flag it was registered with.
        first.onTaskFinished("agree", false);
        first.onTaskFinished("splash", true);
        assertTrue(first.isAllTasksDone());

        AppHelper restarted = new AppHelper();
        restarted.init(RuntimeEnvironment.getApplication());
        restarted.registerLaunchTask("agree", false);
        // Once the restarted instance is initialised, "agree" (flag false) counts as done at once,
        // while "splash" (flag true) must run again.
        assertTrue(restarted.isAllTasksDone());
        restarted.registerLaunchTask("splash", true);
        assertFalse(restarted.isAllTasksDone());
    }
}
