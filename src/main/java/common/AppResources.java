package common;

import android.content.Context;
import android.util.TypedValue;

import com.common.account.bean.LoginSupportItemInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import app.AppHelper;
import core.Logger;
import core.UiManager;
import res.ResourceUtil;

/**
 * The login module's texts and text sizes (the app's jh_* resources) and its settings (the app's
 * login settings, assets/login_settings.properties).
 */
public class AppResources {
    private static AppResources instance;
    private final Context context;
    private final Properties settings = new Properties();
    private final List<String> loginTypes = new ArrayList<>();

    private AppResources(Context context) {
        this.context = context;
        try (InputStream in = context.getAssets().open("login_settings.properties")) {
            settings.load(in);
        } catch (IOException e) {
            Logger.error("COM-Login", "no login settings: " + e);
        }
        for (String type : getSetting("login_types").split(",")) {
            if (!type.trim().isEmpty()) {
                loginTypes.add(type.trim());
            }
        }
    }

    /** The one for the running app. */
    public static synchronized AppResources getInstance() {
        if (instance == null || instance.context != AppHelper.getApplication()) {
            instance = new AppResources(AppHelper.getApplication());
        }
        return instance;
    }

    public static void log(String msg) {
        Logger.info("COM-Login", msg);
    }

    /** A login setting, or "" when the settings have none. */
    public String getSetting(String key) {
        return settings.getProperty(key, "");
    }

    /** The text of the string resource named key, or the key itself when there is none. */
    public String getString(String key) {
        int id = ResourceUtil.getId("string", key);
        return id == 0 ? key : context.getString(id);
    }

    /** The size in sp of the dimension resource named key. */
    public float getTextSize(String key) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(ResourceUtil.getId("dimen", key), value, true);
        return TypedValue.complexToFloat(value.data);
    }

    public float getDimension(String key) {
        return getTextSize(key);
    }

    /** The login types the app offers, in the settings' order (LoginFormat codes). */
    public List<String> getLoginTypes() {
        return loginTypes;
    }

    public List<LoginSupportItemInfo> getSupportLoginItems() {
        List<LoginSupportItemInfo> items = new ArrayList<>();
        for (String type : loginTypes) {
            items.add(new LoginSupportItemInfo(type, getString("jh_type_" + type)));
        }
        return items;
    }

    public void showToast(String message) {
        UiManager.getInstance().showToast(message);
    }

    /** The phone number with all but its first 3 and last 4 digits hidden. */
    public String formatPhone(String phone) {
        if (phone == null || phone.length() <= 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
