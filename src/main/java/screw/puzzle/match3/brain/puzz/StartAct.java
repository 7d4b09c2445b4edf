package screw.puzzle.match3.brain.puzz;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.adv.core.AdsManager;

import app.AppHelper;
import host.NotifyListener;
import host.ResultCallback;
import lifecycle.ActivityManager2;
import page.StartPage;

/**
 * The start page: it shows the app's name while the launch tasks run, then tells its host that the
 * start is finished. "install" is done once per install; "restore" runs at every launch, and so
 * does "splash", the splash ad shown over this page, done when it closes or none fills.
 */
public class StartAct implements StartPage {
    private NotifyListener listener;

    @Override
    public void setNotifyState(NotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedState, ResultCallback<Object> callback) {
        callback.invoke();
        Activity activity = ActivityManager2.getInstance().getActivity();
        TextView view = new TextView(activity);
        view.setText(R.string.app_name);
        view.setTextSize(28);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(30, 30, 40));
        view.setGravity(Gravity.CENTER);
        listener.onContentView(view);
        AppHelper helper = AppHelper.getInstance();
        helper.registerLaunchTask("install", false);
        helper.registerLaunchTask("restore", true);
        helper.registerLaunchTask("splash", true);
        AdsManager.getInstance().showSplash(() -> {
            helper.onTaskFinished("splash", true);
            if (helper.isAllTasksDone()) {
                listener.onStartFinished();
            }
        });
    }

    @Override
    public void onResume(ResultCallback<Object> callback) {
        callback.invoke();
        AppHelper helper = AppHelper.getInstance();
        if (AppHelper.getString("dbt_install_version", null) == null) {
            AppHelper.putString("dbt_install_version", AppHelper.getAppVersion(AppHelper.getApplication()));
        }
        helper.onTaskFinished("install", false);
        helper.restoreAppInfo();
        helper.onTaskFinished("restore", true);
        if (helper.isAllTasksDone()) {
            listener.onStartFinished();
        }
    }
}
