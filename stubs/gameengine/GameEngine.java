package gameengine;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine: it logs and keeps each callback MainGameAct hands it (name and
 * map or list), and gives GameAct a plain view in place of the game's.
 */
public class GameEngine {
    private static final GameEngine instance = new GameEngine();
    private final List<Object[]> callbacks = new ArrayList<>();

    public static GameEngine getInstance() {
        return instance;
    }

    public synchronized void onCallback(String name, Object payload) {
        callbacks.add(new Object[]{name, payload});
        Log.i("GameEngine", name + " " + payload);
    }

    /** The callbacks received so far, each as {name, map or list}. */
    public synchronized List<Object[]> callbacks() {
        return new ArrayList<>(callbacks);
    }

    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText("Game");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
