package gameserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's online config server: the values its operators set, kept in memory.
 */
public class OnlineConfigServer {
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static String get(String key) {
        return values.get(key);
    }

    /** What an operator does on the server; null removes the value. */
    public static void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
