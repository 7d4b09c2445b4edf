/*
 * Checks AppHelper's device and app getters against what the Robolectric device reports, after the
 * network, installer and cache directory have been set up. A second test checks the activity
 * tracking and the UI helpers: it builds a plain Activity and follows it through pause, stop and
 * destroy. Meanwhile AppHelper's top activity, foreground state and activity list must follow each
 * step, and a started view Intent and a shown toast are also checked.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** AppHelper's device and app getters and UI helpers on the Robolectric device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void gettersAnswerWhatTheirNamesSay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Screw Puzzle", AppHelper.getAppName());
        assertEquals("1.0.0", AppHelper.getAppVersion(app));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device's NetworkInfo names its type
        // With this Wi-Fi network active, getNetworkType answers "wifi".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        assertEquals("wifi", AppHelper.getNetworkType());
        assertEquals(Build.MODEL, AppHelper.getDeviceModel(app));
        assertEquals(Build.BRAND, AppHelper.getDeviceBrand(app));
        String info = AppHelper.getDeviceInfo(false);
        assertTrue(info.contains(Build.MODEL) && info.contains("API " + Build.VERSION.SDK_INT));
        // The detailed form is the short one followed by ", " and the build fingerprint.
        assertTrue(AppHelper.getDeviceInfo(true).startsWith(info + ", " + Build.FINGERPRINT));
        assertTrue(AppHelper.getUserAgent(app).contains("Android"));
        // The format is width x height, then @ and the density in dpi.
        assertTrue(AppHelper.getMetaInfo().matches("\\d+x\\d+@\\d+dpi"));
        assertEquals(AppHelper.getDeviceToken(), AppHelper.getUniqueId());
        assertNotNull(AppHelper.getExecutor());
        // The same executor comes back on each call.
        assertSame(AppHelper.getExecutor(), AppHelper.getExecutor());

        // With no installer package set, the channel is empty.
        assertEquals("", AppHelper.getAppChannel(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.xiaomi.market");
        assertEquals("xiaomi", AppHelper.getAppChannel(app));

        File dir = new File(app.getCacheDir(), "d");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "f"))) {
            // 300 zero bytes, so the directory's size must be exactly 300 and the whole cache at
            // least that.
            out.write(new byte[300]);
        }
        assertEquals(300, AppHelper.getFileSize(app, dir));
        assertTrue(AppHelper.getCacheSize() >= 300);
        // Robolectric grants no runtime permissions by default, so the camera check is false.
        assertFalse(AppHelper.checkPermission(app, "android.permission.CAMERA"));
    }

    @Test
    public void activitiesAndUiHelpers() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertSame(activity, AppHelper.getTopActivity());
        assertTrue(AppHelper.isInForeground());
        AppHelper.setFlag(true);
        // setFlag(true) adds FLAG_KEEP_SCREEN_ON to the top Activity's window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        AppHelper.openUrl(activity, "https://example.com/help");
        // openUrl starts a view Intent with the URL as its data.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/help", opened.getDataString());

        AppHelper.showToast("saved");
        // The toast is posted to the main looper and shows only after this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // Once the Activity is stopped, the app counts as in the background.
        controller.pause().stop();
        assertFalse(AppHelper.isInForeground());
        controller.destroy();
        // Destroying the Activity removes it from AppHelper's list.
        assertTrue(AppHelper.getActivities().isEmpty());
    }
}
