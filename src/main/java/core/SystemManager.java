/*
 * Checks runtime permissions and totals file sizes, walking folders recursively.
 */
package core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class SystemManager {
    private static final SystemManager instance = new SystemManager();

    public static SystemManager getInstance() {
        return instance;
    }

    public boolean checkPermission(Context context, String permission) {
        // True only when the permission is granted at the time of the call.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Bytes under the app's cache folder. */
    public long getCacheSize(Application app) {
        return size(app.getCacheDir());
    }

    /** Bytes of a file, or of everything under a folder. */
    public int getFileSize(Context context, File file) {
        return (int) size(file);
    }

    private long size(File file) {
        // listFiles is null for a plain file, so its length is returned; a folder sums its
        // children, e.g. files of 100 and 250 bytes plus an empty subfolder give 350.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }
}
