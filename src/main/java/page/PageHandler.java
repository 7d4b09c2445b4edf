/*
 * Mirrors the host Activity's lifecycle, input and result events as default methods, so a page
 * overrides only the events it cares about and chooses when the Activity's own step runs, before
 * or after its own work or not at all. The void events discard the result, while the key and touch
 * events return the callback's Boolean, so a page that doesn't override them passes the Activity's
 * own handled flag straight back.
 */
package page;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import host.ResultCallback;

/**
 * A page of the host Activity. Each callback gets the Activity's own method as a ResultCallback;
 * by default a page just runs it, and a page that does more overrides the callback.
 */
public interface PageHandler {
    /**
     * An override that never calls callback.invoke() leaves out the Activity's own step for that
     * event.
     */
    default void onCreate(Bundle savedState, ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onStart(ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onRestart(ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onResume(ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onPause(ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onStop(ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onDestroy(ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onNewIntent(Intent intent, ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data, ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onConfigurationChanged(Configuration configuration, ResultCallback<Object> callback) {
        callback.invoke();
    }

    /**
     * A page that handles back itself can skip the callback, which keeps the Activity's own back
     * step from running.
     */
    default void onBackPressed(ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onRestoreInstanceState(Bundle state, ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onSaveInstanceState(Bundle state, ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onWindowFocusChanged(boolean hasFocus, ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onPointerCaptureChanged(boolean hasCapture, ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onTrimMemory(int level, ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onLowMemory(ResultCallback<Object> callback) {
        callback.invoke();
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ResultCallback<Object> callback) {
        callback.invoke();
    }

    /**
     * The Boolean tells whether the event was handled; returning the callback's result passes the
     * Activity's answer through, while an override may return true without invoking it to consume
     * the event.
     */
    default boolean onKeyDown(int keyCode, KeyEvent event, ResultCallback<Boolean> callback) {
        return callback.invoke();
    }

    default boolean onKeyUp(int keyCode, KeyEvent event, ResultCallback<Boolean> callback) {
        return callback.invoke();
    }

    /**
     * Android dispatches key and touch events through dispatchKeyEvent and dispatchTouchEvent
     * before onKeyDown and onTouchEvent, so a page that returns here without invoking the callback
     * keeps those later events from being reached.
     */
    default boolean dispatchKeyEvent(KeyEvent event, ResultCallback<Boolean> callback) {
        return callback.invoke();
    }

    default boolean onTouchEvent(MotionEvent event, ResultCallback<Boolean> callback) {
        return callback.invoke();
    }

    default boolean dispatchTouchEvent(MotionEvent event, ResultCallback<Boolean> callback) {
        return callback.invoke();
    }

    default boolean onGenericMotionEvent(MotionEvent event, ResultCallback<Boolean> callback) {
        return callback.invoke();
    }

    /** The page's Activity is replaced by another. */
    default void onDetachedFromActivity() {
    }
}
