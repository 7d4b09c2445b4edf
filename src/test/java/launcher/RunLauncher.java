package launcher;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppHelper;
import gameserver.AnalyticsServer;

/**
 * The app's start under Robolectric (README: mvn -q test -Prun). Not a test: it runs the app and
 * prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
public class RunLauncher {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        print("app started: " + app.getClass().getName() + " (" + AppHelper.getAppName() + " " + AppHelper.getAppVersion(app) + ")");
        print("device: " + AppHelper.getDeviceInfo(false) + ", screen " + AppHelper.getMetaInfo() + ", id " + AppHelper.getUniqueId());
        for (String[] event : AnalyticsServer.events()) {
            print("analytics event: " + event[0] + (event[1] == null ? "" : " " + event[1]));
        }
    }

    static void print(String line) {
        System.out.println("[run] " + line);
    }
}
