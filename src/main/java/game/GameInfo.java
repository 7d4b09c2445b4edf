package game;

import com.jh.pangle.BuildConfig;

/**
 * The game's id on the game's servers: its application id.
 */
public class GameInfo {

    public static String getGameId() {
        return BuildConfig.APPLICATION_ID;
    }
}
