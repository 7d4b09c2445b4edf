package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.game.MainGameAct;
import com.common.login.ui.R;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import common.AppResources;
import gameengine.GameEngine;

/** What the login tests do on the screen as a user would, and what they read of the game's callbacks. */
public class Screens {

    /** The running game. */
    public static MainGameAct start() {
        return Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    /** Waits out the 1 s in which LoginManager2 ignores another login (the clock is the real one). */
    public static void waitOutDebounce() {
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** How many of the pages on the Activity are of a type. */
    public static int shown(Activity activity, Class<?> page) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += page.isInstance(content.getChildAt(i)) ? 1 : 0;
        }
        return shown;
    }

    /** Lets the posted answers of the sign-in service arrive. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page on top of the Activity. */
    public static View top(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    public static <T> T top(Activity activity, Class<T> page) {
        return page.cast(top(activity));
    }

    /** The view showing the text of key, or null. */
    public static TextView find(View view, String key) {
        return find(view, key, false);
    }

    private static TextView find(View view, String key, boolean clickable) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(AppResources.getInstance().getString(key))
                && (!clickable || view.hasOnClickListeners())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), key, clickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button (or other tappable text) labelled with the text of key. */
    public static void click(View page, String key) {
        TextView view = find(page, key, true);
        assertNotNull(key, view);
        view.performClick();
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Ticks the agreement and picks a type (null: the tourist) on the login page on top, and lets the answer come. */
    public static void pick(Activity activity, String typeKey) {
        top(activity).findViewById(R.id.login_check_box).performClick();
        if (typeKey == null) {
            top(activity).findViewById(R.id.login_tourist_type).performClick();
        } else {
            click(top(activity), typeKey);
        }
        idle();
    }

    /** Taps the page's close button. */
    public static void close(View page) {
        View button = first(page, ImageView.class);
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
    }

    public static void enter(View page, String text) {
        first(page, EditText.class).setText(text);
    }

    /** The map of the game callback last received under name, or null. */
    public static Map<?, ?> callback(String name) {
        List<Object[]> callbacks = GameEngine.getInstance().callbacks();
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i)[0].equals(name)) {
                return (Map<?, ?>) callbacks.get(i)[1];
            }
        }
        return null;
    }

    public static int count() {
        return GameEngine.getInstance().callbacks().size();
    }

    public static void assertCallback(String name, String key, Object value) {
        assertNotNull(name, callback(name));
        assertEquals(value, callback(name).get(key));
    }
}
