/*
 * Checks that MainGameAct serves as host for page objects kept by ActivityManager2, forwarding its
 * lifecycle, memory, focus, key and back callbacks to them. It also checks that the start page
 * (StartAct) hands over to the game page (GameAct) once its launch tasks finish, and only once.
 * CallbackDispatcher calls must reach GameEngine under a callback name with their arguments.
 * Loading pages fails when the application reports another package. The page text is read from the
 * first content child.
 */
package lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.game.MainGameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppHelper;
import app.callback.CallbackDispatcher;
import gameengine.GameEngine;
import host.HostContext;
import screw.puzzle.match3.brain.puzz.GameAct;
import screw.puzzle.match3.brain.puzz.StartAct;

/** MainGameAct routing its callbacks to the start and game pages, and the game callbacks. */
@RunWith(RobolectricTestRunner.class)
public class HostPagesTest {

    /**
     * The first content child must be a TextView, or the cast throws.
     */
    private static String shownText(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void hostRoutesEveryCallbackToThePageWhichRunsTheActivitysOwn() {
        ActivityController<MainGameAct> controller = Robolectric.buildActivity(MainGameAct.class).setup();
        MainGameAct activity = controller.get();
        ActivityManager2 pages = ActivityManager2.getInstance();
        // The Activity itself is the page manager's Activity, its host context and AppHelper's
        // context, and the manager isn't in Activity mode.
        assertSame(activity, pages.getActivity());
        assertSame(activity, pages.getHostContext());
        assertSame(activity, AppHelper.getInstance().getContext());
        assertFalse(pages.isActivityMode());
        // Every forwarded callback runs through the pages without throwing. An A key isn't
        // consumed, and back finishes the Activity.
        controller.configurationChange().saveInstanceState(new android.os.Bundle());
        activity.onTrimMemory(20);
        activity.onLowMemory();
        activity.onWindowFocusChanged(false);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void startPageDoesItsTasksThenSwitchesOnceToTheGamePage() {
        ActivityController<MainGameAct> controller = Robolectric.buildActivity(MainGameAct.class).create().start();
        // Before resume the start page shows "Screw Puzzle", and its tasks aren't done.
        assertEquals("Screw Puzzle", shownText(controller.get()));
        assertTrue(ActivityManager2.getInstance().getCurrentAct() instanceof StartAct);
        assertFalse(AppHelper.getInstance().isAllTasksDone());

        controller.resume();
        // The splash task ends once its bid round finds no bid.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager2 pages = ActivityManager2.getInstance();
        assertTrue(pages.getCurrentAct() instanceof GameAct);
        assertEquals("Game", shownText(controller.get()));
        assertEquals("1.0.0", AppHelper.getString("dbt_install_version", null));

        Object content = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // A second switch keeps the same content view object, so the switch isn't done twice.
        ActivityManager2.doSwitchToGame(pages);
        assertSame(content, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));

        // A second launch: the persisted task is done, the every-launch one runs again.
        MainGameAct second = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // Running the looper lets the second Activity's launch tasks finish and bring up the game
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game", shownText(second));
    }

    @Test
    public void callbacksReachTheGameEngineWithTheirNamesAndTypes() {
        Robolectric.buildActivity(MainGameAct.class).setup();
        // onAdEcpm(2, 1.5) arrives as "AdECPMCallBack" with an Integer adzType and a Double ecpm;
        // equals would fail if the boxed types differed.
        CallbackDispatcher.getInstance().onAdEcpm(2, 1.5);
        Object[] last = last();
        assertEquals("AdECPMCallBack", last[0]);
        Map<?, ?> map = (Map<?, ?>) last[1];
        assertEquals(Integer.valueOf(2), map.get("adzType"));
        assertEquals(Double.valueOf(1.5), map.get("ecpm"));

        CallbackDispatcher.getInstance().onRedeemCodeReceived("0", "ok");
        assertEquals("0", ((Map<?, ?>) last()[1]).get("code"));

        List<Map<String, String>> orders = Collections.singletonList(new HashMap<>());
        // The order list reaches the engine as the same object, not a copy.
        CallbackDispatcher.getInstance().onFixOrdersReceived(orders);
        assertEquals("getFixOrdersByPlatCallback", last()[0]);
        assertSame(orders, last()[1]);

        // A host context that isn't a MainGameAct makes the ad-click callback throw
        // ClassCastException.
        ActivityManager2.getInstance().setHostContext(new HostContext() {});
        try {
            CallbackDispatcher.getInstance().onAdClicked(1);
            fail("a host context that isn't MainGameAct");
        } catch (ClassCastException expected) {
        }
    }

    private static Object[] last() {
        List<Object[]> callbacks = GameEngine.getInstance().callbacks();
        return callbacks.get(callbacks.size() - 1);
    }

    /**
     * Uses the real application as base context but reports the package "other.game", so the page
     * templates for that package can't be loaded.
     */
    static class OtherApp extends android.app.Application {
        OtherApp() {
            attachBaseContext(RuntimeEnvironment.getApplication());
        }

        @Override
        public String getPackageName() {
            return "other.game";
        }
    }

    @Test
    public void missingPagesStopTheLoad() {
        // After init with that application, attaching an Activity must fail with a
        // RuntimeException whose message begins with the expected prefix.
        AppHelper.getInstance().init(new OtherApp());
        try {
            ActivityManager2.attach(Robolectric.buildActivity(Activity.class).get());
            fail("pages of another package loaded");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("Act 页面模板加载异常"));
        }
    }
}
