/*
 * Creates the engine's view early in preOnCreate, then in onCreate runs the Activity's own step
 * before handing that view to the listener as content. setNotifyState and preOnCreate must both
 * come before onCreate, since it reads listener and gameView.
 */
package screw.puzzle.match3.brain.puzz;

import android.os.Bundle;
import android.view.View;

import gameengine.GameEngine;
import host.NotifyListener;
import host.ResultCallback;
import lifecycle.ActivityManager2;
import page.GamePage;

/**
 * The game page: it loads the game engine's view while the start page shows, and shows it.
 */
public class GameAct implements GamePage {
    private NotifyListener listener;
    private View gameView;

    @Override
    public void setNotifyState(NotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void preInit() {
    }

    @Override
    public void preOnCreateBeforeSuper(Bundle savedState) {
    }

    @Override
    public void preOnCreate(Bundle savedState) {
        gameView = GameEngine.getInstance().createView(ActivityManager2.getInstance().getActivity());
    }

    @Override
    public void onCreate(Bundle savedState, ResultCallback<Object> callback) {
        // The Activity's own onCreate step runs first, so it is done before the view is handed
        // over.
        callback.invoke();
        listener.onContentView(gameView);
    }
}
