package agreement;

import android.app.Activity;

import common.AppResources;
import core.UiManager;

/**
 * Opens the app's agreements (their addresses are in the login settings).
 */
public class AgreementNavigator {

    public static void gotoTermsServiceStatic(Activity activity) {
        UiManager.getInstance().openUrl(activity, AppResources.getInstance().getSetting("terms_url"));
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        UiManager.getInstance().openUrl(activity, AppResources.getInstance().getSetting("privacy_url"));
    }
}
