/*
 * Routes Activity lifecycle and input callbacks from one host Activity to a page handler, first a
 * start page and then a game page. attach builds a fresh singleton bound to the Activity and calls
 * initPages, which loads both pages by reflection from the application package and makes the start
 * page current. Each dispatch method forwards to whichever page is current. When the start page
 * reports it has finished, switchToGame makes the game page current and replays create, start,
 * resume and focus on it, using the bundle kept from dispatchCreate. Both pages set the Activity's
 * content through listeners that call back into this manager.
 */
package lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import app.AppHelper;

import page.GamePage;
import page.PageHandler;
import page.StartPage;

import host.HostContext;
import host.HostView;
import host.NotifyListener;
import host.ResultCallback;

public class ActivityManager2 {
    /**
     * Set only by attach; while it is null, content requests from the pages are ignored.
     */
    private Activity activity;
    /**
     * Replaced by each attach call, so a reference taken earlier keeps pointing at the old
     * manager.
     */
    private static ActivityManager2 instance;
    /**
     * Held weakly so the manager does not keep the host alive; getHost returns null once the host
     * is collected.
     */
    private WeakReference<HostView> hostRef;
    private PageHandler currentAct;
    private HostContext hostContext;
    private StartPage startAct;
    private GamePage gameAct;
    /**
     * The bundle given to dispatchCreate, reused later when the game page is created during the
     * switch.
     */
    private Bundle savedState;
    /**
     * True after initPages; setHost and setHostContext turn it off when given an object that is
     * also an Android Context.
     */
    private boolean activityMode = false;

    private ActivityManager2() {
    }

    private void setLayoutContent(final int layoutResId) {
        final Activity activityOrNull = getActivityOrNull();
        // Layout requests that arrive before attach, when no Activity is set, are dropped without
        // error.
        if (activityOrNull != null) {
            activityOrNull.setContentView(layoutResId);
        }
    }

    /**
     * Static bridges that the anonymous listeners in initPages use to reach the private content
     * setters.
     */
    public static void applyViewContent(ActivityManager2 activityManager2, View view) {
        activityManager2.setViewContent(view);
    }

    /**
     * Lazily builds a manager with no Activity and no pages; dispatch methods on it throw
     * NullPointerException until initPages or attach has run, because currentAct is still null.
     */
    public static ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    public static void applyLayoutContent(ActivityManager2 activityManager2, int layoutResId) {
        activityManager2.setLayoutContent(layoutResId);
    }

    /**
     * Called from the start page's listener when that page reports onStartFinished.
     */
    public static void doSwitchToGame(ActivityManager2 activityManager2) {
        activityManager2.switchToGame();
    }

    // Leaves the start page and brings the game page up to the resumed, focused state.
    private void switchToGame() {
        // This is a reference comparison: after a switch, startAct is null and currentAct is the
        // game page, so later calls do nothing.
        if (getCurrentAct() == startAct) {
            // All five callbacks passed during the switch return null and do nothing, so nothing
            // waits on their completion.
            this.currentAct.onPause(new ResultCallback<Object>() {
                @Override
                public Object invoke() {
                    return null;
                }
            });
            this.currentAct = this.gameAct;
            // With startAct null, the start-page branches in dispatchCreate no longer match once
            // the game page is current.
            this.startAct = null;
            // The game page is created with the bundle stored by dispatchCreate, or with null if
            // that never ran.
            this.gameAct.onCreate(this.savedState, new ResultCallback<Object>() {
                @Override
                public Object invoke() {
                    return null;
                }
            });
            this.currentAct.onStart(new ResultCallback<Object>() {
                @Override
                public Object invoke() {
                    return null;
                }
            });
            this.currentAct.onResume(new ResultCallback<Object>() {
                @Override
                public Object invoke() {
                    return null;
                }
            });
            this.currentAct.onWindowFocusChanged(true, new ResultCallback<Object>() {
                @Override
                public Object invoke() {
                    return null;
                }
            });
        }
    }

    private void setViewContent(final View view) {
        final Activity activityOrNull = getActivityOrNull();
        if (activityOrNull != null) {
            activityOrNull.setContentView(view);
        }
    }

    private Activity getActivityOrNull() {
        return this.activity;
    }

    /**
     * The pages of the previous manager are told they are detached before the singleton is
     * replaced.
     */
    public static void attach(Activity activity) {
        if (instance != null) {
            if (instance.startAct != null) {
                instance.startAct.onDetachedFromActivity();
            }
            if (instance.gameAct != null) {
                instance.gameAct.onDetachedFromActivity();
            }
        }
        // The new manager starts with no host, host context or saved bundle, so setHost and
        // setHostContext have to be called again after attach.
        instance = new ActivityManager2();
        instance.activity = activity;
        instance.initPages();
    }

    public void dispatchNewIntent(final Intent intent, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onNewIntent(intent, resultCallback);
    }

    public void dispatchDestroy(final ResultCallback<Object> resultCallback) {
        getCurrentAct().onDestroy(resultCallback);
    }

    public PageHandler getCurrentAct() {
        return this.currentAct;
    }

    public boolean isActivityMode() {
        return this.activityMode;
    }

    public boolean dispatchKeyUp(final int keyCode, final KeyEvent keyEvent, final ResultCallback<Boolean> resultCallback) {
        return getCurrentAct().onKeyUp(keyCode, keyEvent, resultCallback);
    }

    public boolean dispatchGenericMotion(final MotionEvent motionEvent, final ResultCallback<Boolean> resultCallback) {
        return getCurrentAct().onGenericMotionEvent(motionEvent, resultCallback);
    }

    /**
     * Returns null both before setHost is called and after the weakly held host has been garbage
     * collected.
     */
    public HostView getHost() {
        if (this.hostRef == null) {
            return null;
        }
        return this.hostRef.get();
    }

    public boolean dispatchKeyDown(final int keyCode, final KeyEvent keyEvent, final ResultCallback<Boolean> resultCallback) {
        return getCurrentAct().onKeyDown(keyCode, keyEvent, resultCallback);
    }

    public void dispatchActivityResult(final int requestCode, final int resultCode, final Intent intent, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onActivityResult(requestCode, resultCode, intent, resultCallback);
    }

    public void dispatchConfigurationChanged(@NonNull final Configuration configuration, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onConfigurationChanged(configuration, resultCallback);
    }

    public void dispatchBackPressed(final ResultCallback<Object> resultCallback) {
        getCurrentAct().onBackPressed(resultCallback);
    }

    public void dispatchRestart(final ResultCallback<Object> resultCallback) {
        getCurrentAct().onRestart(resultCallback);
    }

    public void dispatchRestoreState(final Bundle bundle, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onRestoreInstanceState(bundle, resultCallback);
    }

    /**
     * Builds a page through its public no-argument constructor. A missing class, a class that
     * cannot be instantiated or accessed, or one that is not a PageHandler prints a stack trace
     * and returns null instead of throwing.
     */
    public PageHandler createAct(final String className) {
        try {
            return (PageHandler) Class.forName(className).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean dispatchTouch(final MotionEvent motionEvent, final ResultCallback<Boolean> resultCallback) {
        return getCurrentAct().onTouchEvent(motionEvent, resultCallback);
    }

    public void dispatchResume(final ResultCallback<Object> resultCallback) {
        getCurrentAct().onResume(resultCallback);
    }

    public Activity getActivity() {
        return this.activity;
    }

    public HostContext getHostContext() {
        return this.hostContext;
    }

    public boolean dispatchTouchEvent(final MotionEvent motionEvent, final ResultCallback<Boolean> resultCallback) {
        return getCurrentAct().dispatchTouchEvent(motionEvent, resultCallback);
    }

    public void dispatchCreate(final Bundle savedState, final ResultCallback<Object> resultCallback) {
        this.savedState = savedState;
        // While the start page is current, the game page's preOnCreateBeforeSuper runs before the
        // start page's onCreate, and its preOnCreate runs after it, both with the same bundle.
        // Once the game page is current, neither call runs.
        if (this.gameAct != null && getCurrentAct() == this.startAct) {
            this.gameAct.preOnCreateBeforeSuper(savedState);
        }
        getCurrentAct().onCreate(savedState, resultCallback);
        // The condition is checked again after onCreate: if the start page finished inside
        // onCreate and the switch ran, currentAct is now the game page and preOnCreate is skipped.
        if (this.gameAct != null && getCurrentAct() == this.startAct) {
            this.gameAct.preOnCreate(savedState);
        }
    }

    public void dispatchPause(final ResultCallback<Object> resultCallback) {
        getCurrentAct().onPause(resultCallback);
    }

    public void dispatchStop(final ResultCallback<Object> resultCallback) {
        getCurrentAct().onStop(resultCallback);
    }

    public boolean dispatchKeyEvent(final KeyEvent keyEvent, final ResultCallback<Boolean> resultCallback) {
        return getCurrentAct().dispatchKeyEvent(keyEvent, resultCallback);
    }

    public void dispatchStart(final ResultCallback<Object> resultCallback) {
        getCurrentAct().onStart(resultCallback);
    }

    public void dispatchWindowFocusChanged(final boolean hasFocus, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onWindowFocusChanged(hasFocus, resultCallback);
    }

    public void dispatchPointerCaptureChanged(final boolean hasCapture, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onPointerCaptureChanged(hasCapture, resultCallback);
    }

    public void dispatchSaveState(final Bundle bundle, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onSaveInstanceState(bundle, resultCallback);
    }

    public void dispatchTrimMemory(final int level, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onTrimMemory(level, resultCallback);
    }

    /**
     * Setting a host that is also a Context clears activityMode; any other host leaves the flag as
     * it was.
     */
    public void setHost(final HostView hostView) {
        if (hostView instanceof Context) {
            this.activityMode = false;
        }
        this.hostRef = new WeakReference<HostView>(hostView);
    }

    public void dispatchRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults, final ResultCallback<Object> resultCallback) {
        getCurrentAct().onRequestPermissionsResult(requestCode, permissions, grantResults, resultCallback);
    }

    // Loads the StartAct and GameAct templates from the host package and starts on the start page.
    public void initPages() {
        // Set first, so the flag stays true unless a Context-based host or host context is
        // supplied afterwards.
        this.activityMode = true;
        final String packageName = AppHelper.getApplication().getPackageName();
        // The class names come from the application package. For example, "com.example.game" gives
        // "com.example.game.StartAct" and "com.example.game.GameAct".
        // A loaded class that is not a StartPage or GamePage throws ClassCastException here,
        // because createAct only checks for PageHandler.
        final StartPage startAct = (StartPage) this.createAct(packageName + ".StartAct");
        this.startAct = startAct;
        final GamePage gameAct = (GamePage) this.createAct(packageName + ".GameAct");
        this.gameAct = gameAct;
        // If either page fails to load, initialization stops with a RuntimeException; both fields
        // have already been assigned by then.
        if (startAct == null || gameAct == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }
        // Only the start page's finish event triggers the switch, and the game page's
        // onStartFinished does nothing. Both pages forward content requests to the bound Activity.
        startAct.setNotifyState(new NotifyListener() {
            @Override
            public void onStartFinished() {
                doSwitchToGame(ActivityManager2.this);
            }

            @Override
            public void onContentView(final View view) {
                applyViewContent(ActivityManager2.this, view);
            }

            @Override
            public void onContentLayout(final int layoutResId) {
                applyLayoutContent(ActivityManager2.this, layoutResId);
            }
        });
        gameAct.setNotifyState(new NotifyListener() {
            @Override
            public void onStartFinished() {
            }

            @Override
            public void onContentView(final View view) {
                applyViewContent(ActivityManager2.this, view);
            }

            @Override
            public void onContentLayout(final int layoutResId) {
                applyLayoutContent(ActivityManager2.this, layoutResId);
            }
        });
        // The start page becomes the target of every dispatch call. The game page only gets
        // preInit now, and it receives its lifecycle calls later through dispatchCreate and
        // switchToGame.
        this.currentAct = startAct;
        gameAct.preInit();
    }

    /**
     * Follows the same rule as setHost: a HostContext that is also a Context clears activityMode.
     */
    public void setHostContext(final HostContext hostContext) {
        if (hostContext instanceof Context) {
            this.activityMode = false;
        }
        this.hostContext = hostContext;
    }

    public void dispatchLowMemory(final ResultCallback<Object> resultCallback) {
        getCurrentAct().onLowMemory(resultCallback);
    }
}
