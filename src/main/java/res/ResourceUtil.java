package res;

import android.content.Context;

import app.AppHelper;

/**
 * Finds the app's resources by type and name.
 */
public class ResourceUtil {

    /** The id of the resource, or 0 when the app has none of that name. */
    public static int getId(String type, String name) {
        Context context = AppHelper.getApplication();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String type, String name) {
        return getId(type, name);
    }

    public static int getResourceId(String type, String name) {
        return getId(type, name);
    }
}
