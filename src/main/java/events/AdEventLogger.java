/*
 * Turns each LINE (Five) rewarded video callback into one CommonSdk analytics event: every log
 * method passes its event name and the ad to report, which builds the JSON value.
 */
package events;

import com.common.common.CommonSdk;
import com.five_corp.ad.FiveAdVideoReward;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports each event of a LINE (Five) rewarded video as an analytics event ("line_video_event": the
 * event and the ad's slot).
 */
public class AdEventLogger {

    public static void logClick(Object listener, FiveAdVideoReward ad) {
        report("click", ad);
    }

    public static void logFullScreenClose(Object listener, FiveAdVideoReward ad) {
        report("full_screen_close", ad);
    }

    public static void logFullScreenOpen(Object listener, FiveAdVideoReward ad) {
        report("full_screen_open", ad);
    }

    public static void logImpression(Object listener, FiveAdVideoReward ad) {
        report("impression", ad);
    }

    public static void logPause(Object listener, FiveAdVideoReward ad) {
        report("pause", ad);
    }

    public static void logPlay(Object listener, FiveAdVideoReward ad) {
        report("play", ad);
    }

    public static void logViewThrough(Object listener, FiveAdVideoReward ad) {
        report("view_through", ad);
    }

    private static void report(String event, FiveAdVideoReward ad) {
        try {
            // E.g. logPlay for an ad whose slot id is "s1" sends the value
            // {"event":"play","slotId":"s1"} under line_video_event.
            CommonSdk.onEvent("line_video_event", new JSONObject().put("event", event).put("slotId", ad.getSlotId()).toString());
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown as an unchecked exception and the log
            // methods need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
