/*
 * Runs UI actions for the app: toasts go through a Handler on the main looper, launch and openUrl
 * build an Intent and pass it to start, and showDialog builds an AlertDialog on the caller's
 * context.
 */
package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.AppHelper;

/**
 * Toasts, dialogs and opening other apps or pages.
 */
public class UiManager {
    private static final UiManager instance = new UiManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UiManager getInstance() {
        return instance;
    }

    /** Safe from any thread: the toast is posted to the main looper. */
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppHelper.getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // Activity; that is logged and nothing starts.
        if (intent == null) {
            Logger.error("COM-UiManager", "no launcher for " + packageName);
            return;
        }
        start(context, intent);
    }

    public void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void start(Context context, Intent intent) {
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A message with one OK button; with finish, OK also closes the Activity that shows it. */
    public void showDialog(final Context context, String title, final boolean finish) {
        // With finish set, back presses and outside taps can't cancel the dialog, so OK is the
        // only way to dismiss it.
        new AlertDialog.Builder(context)
                .setMessage(title)
                .setCancelable(!finish)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // Finishing is skipped when the context isn't an Activity.
                    if (finish && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }
}
