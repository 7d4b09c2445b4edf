package plugin;

import android.app.Application;

import com.ads.adapters.AdsApplicationAdapter;
import com.ads.adapters.AdsApplicationBase;
import com.ads.adapters.MaxSdkAdapter;

import app.login.manager.LoginManager2;
import core.ActivityTracker;

/**
 * Starts the SDK's modules with the app.
 */
public class PluginManager {
    private static final AdsApplicationBase[] ADS = {new AdsApplicationAdapter(), new MaxSdkAdapter()};

    public static void init(Application app) {
        ActivityTracker.getInstance(app);
        LoginManager2.getInstance().init(app);
        // The ads core with the platform SDKs, then AppLovin's; each then gets the privacy states.
        for (AdsApplicationBase ads : ADS) {
            ads.initAdsSdk(app, app.getPackageName());
            ads.updatePrivacyStates();
        }
    }

    /** Hands the user's privacy states to the started ad SDKs again, as the start does. */
    public static void updatePrivacyStates() {
        for (AdsApplicationBase ads : ADS) {
            ads.updatePrivacyStates();
        }
    }
}
