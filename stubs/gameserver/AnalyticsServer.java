package gameserver;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's analytics server: records each event it receives and logs it.
 */
public class AnalyticsServer {
    private static final List<String[]> events = new ArrayList<>();

    public static synchronized void record(String eventId, String value) {
        events.add(new String[]{eventId, value});
        Log.i("AnalyticsServer", eventId + (value == null ? "" : " " + value));
    }

    /** The events received so far, each as {eventId, value}. */
    public static synchronized List<String[]> events() {
        return new ArrayList<>(events);
    }
}
