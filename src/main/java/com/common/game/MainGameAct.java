/*
 * Launcher Activity with no page logic of its own. Each lifecycle, input, state and memory
 * callback goes to the ActivityManager2 singleton together with a lambda that wraps the matching
 * super call. The manager therefore decides when the platform's own handling runs and what boolean
 * an input callback returns. onCreate attaches this Activity and sets it as the HostContext before
 * any page is created. The two commonCallback methods pass SDK results on, by name, to the
 * GameEngine singleton.
 */
package com.common.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppHelper;
import gameengine.GameEngine;
import host.HostContext;
import lifecycle.ActivityManager2;

/**
 * The launcher Activity. It hosts the start and game pages through ActivityManager2, handing every
 * callback to the current page with its own super method to run, and passes the SDK's game
 * callbacks on to the game engine.
 */
public class MainGameAct extends Activity implements HostContext {

    /**
     * Looked up on every call rather than cached, so each callback reaches whatever instance
     * getInstance returns at that moment.
     */
    private ActivityManager2 pages() {
        return ActivityManager2.getInstance();
    }

    /**
     * Passes the map reference to the engine as it is; what the name means is up to the engine's
     * onCallback.
     */
    public void commonCallbackByMap(String name, HashMap<String, Object> map) {
        GameEngine.getInstance().onCallback(name, map);
    }

    /**
     * The same forwarding as the map variant, for results that come as a list of string maps.
     */
    public void commonCallbackByList(String name, List<Map<String, String>> list) {
        GameEngine.getInstance().onCallback(name, list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // attach, setHostContext and onAppStarted all run before dispatchCreate, so pages created
        // there already have this Activity as their host, and none of these steps waits on
        // super.onCreate.
        ActivityManager2.attach(this);
        pages().setHostContext(this);
        AppHelper.getInstance().onAppStarted(this);
        // Android throws SuperNotCalledException if super.onCreate never runs, so the manager has
        // to invoke this lambda. The lambda returns null only because the callback type must yield
        // a value.
        pages().dispatchCreate(savedInstanceState, () -> {
            super.onCreate(savedInstanceState);
            return null;
        });
    }

    @Override
    protected void onStart() {
        // The same rule holds for onStart, onRestart, onResume, onPause, onStop and onDestroy: the
        // platform throws unless the manager runs the wrapped super call.
        pages().dispatchStart(() -> {
            super.onStart();
            return null;
        });
    }

    @Override
    protected void onRestart() {
        pages().dispatchRestart(() -> {
            super.onRestart();
            return null;
        });
    }

    @Override
    protected void onResume() {
        pages().dispatchResume(() -> {
            super.onResume();
            return null;
        });
    }

    @Override
    protected void onPause() {
        pages().dispatchPause(() -> {
            super.onPause();
            return null;
        });
    }

    @Override
    protected void onStop() {
        pages().dispatchStop(() -> {
            super.onStop();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        pages().dispatchDestroy(() -> {
            super.onDestroy();
            return null;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        pages().dispatchNewIntent(intent, () -> {
            super.onNewIntent(intent);
            return null;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pages().dispatchActivityResult(requestCode, resultCode, data, () -> {
            super.onActivityResult(requestCode, resultCode, data);
            return null;
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        pages().dispatchConfigurationChanged(newConfig, () -> {
            super.onConfigurationChanged(newConfig);
            return null;
        });
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        pages().dispatchBackPressed(() -> {
            super.onBackPressed();
            return null;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true tells the platform the key was consumed. The value is whatever the
        // manager returns, whether that is super's result or its own.
        return pages().dispatchKeyDown(keyCode, event, () -> super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return pages().dispatchKeyUp(keyCode, event, () -> super.onKeyUp(keyCode, event));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Activity.dispatchKeyEvent is what calls onKeyDown and onKeyUp, so when the manager runs
        // this super call the same key reaches it a second time through dispatchKeyDown or
        // dispatchKeyUp.
        return pages().dispatchKeyEvent(event, () -> super.dispatchKeyEvent(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pages().dispatchTouch(event, () -> super.onTouchEvent(event));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In the same way, super.dispatchTouchEvent calls onTouchEvent when no view consumes the
        // event, so one touch can reach the manager twice.
        return pages().dispatchTouchEvent(event, () -> super.dispatchTouchEvent(event));
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return pages().dispatchGenericMotion(event, () -> super.onGenericMotionEvent(event));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        pages().dispatchWindowFocusChanged(hasFocus, () -> {
            super.onWindowFocusChanged(hasFocus);
            return null;
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        pages().dispatchPointerCaptureChanged(hasCapture, () -> {
            super.onPointerCaptureChanged(hasCapture);
            return null;
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super.onSaveInstanceState writes the view hierarchy's state into outState, and the
        // manager chooses when that happens relative to any state its pages save.
        pages().dispatchSaveState(outState, () -> {
            super.onSaveInstanceState(outState);
            return null;
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        pages().dispatchRestoreState(savedInstanceState, () -> {
            super.onRestoreInstanceState(savedInstanceState);
            return null;
        });
    }

    @Override
    public void onTrimMemory(int level) {
        pages().dispatchTrimMemory(level, () -> {
            super.onTrimMemory(level);
            return null;
        });
    }

    @Override
    public void onLowMemory() {
        pages().dispatchLowMemory(() -> {
            super.onLowMemory();
            return null;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results line up by index with the permissions and are handed on unchanged.
        pages().dispatchRequestPermissionsResult(requestCode, permissions, grantResults, () -> {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return null;
        });
    }
}
