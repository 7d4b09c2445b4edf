package core;

import android.content.Context;
import android.os.Build;

/**
 * The HTTP user agent of the device, in the platform's own form when it has one.
 */
public class UserAgentManager {
    private static final UserAgentManager instance = new UserAgentManager();

    public static UserAgentManager getInstance() {
        return instance;
    }

    public String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.isEmpty()) {
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        }
        return agent;
    }
}
