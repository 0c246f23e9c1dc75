package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.app.Application;

import app.lifecycle3.LifecycleCallbacksAdapter;

/**
 * Tells the older DadaApplication when the app's task comes to the foreground (its first started
 * activity) and when it goes to the background (its last activity stopped).
 */
public class TaskSwitchHelper extends LifecycleCallbacksAdapter {

    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();
    }

    private int startedCount;
    private OnTaskSwitchListener listener;

    public static TaskSwitchHelper init(Application application) {
        TaskSwitchHelper helper = new TaskSwitchHelper();
        application.registerActivityLifecycleCallbacks(helper);
        return helper;
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0 && listener != null) {
            listener.onTaskSwitchToForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0 && listener != null) {
            listener.onTaskSwitchToBackground();
        }
    }
}
