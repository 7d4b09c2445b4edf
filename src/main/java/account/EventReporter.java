package account;

import com.common.common.CommonSdk;
import com.google.gson.JsonObject;

/**
 * Sends the game's login events to analytics: the label as the event, its properties as JSON.
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(String label, String extType, String prop, String prop2) {
        send(label, "ext_type", extType, "prop", prop, "prop2", prop2);
    }

    public void reportExtra(String label, String prop, String prop2, String prop3) {
        send(label, "prop", prop, "prop2", prop2, "prop3", prop3);
    }

    public void reportSimple(String label, String extType, String prop) {
        send(label, "ext_type", extType, "prop", prop);
    }

    /** Pairs of name and value; a null value is left out. */
    private void send(String label, String... pairs) {
        JsonObject props = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                props.addProperty(pairs[i], pairs[i + 1]);
            }
        }
        CommonSdk.onEvent(label, props.toString());
    }
}
