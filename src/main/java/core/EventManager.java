/*
 * Passes analytics events on to CommonSdk.onEvent with only the event id and value.
 */
package core;

import android.content.Context;

import com.common.common.CommonSdk;

public class EventManager {
    private static final EventManager instance = new EventManager();

    public static EventManager getInstance() {
        return instance;
    }

    public void sendEvent(Context context, String eventId, String value) {
        CommonSdk.onEvent(eventId, value);
    }
}
