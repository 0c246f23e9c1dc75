/*
 * Keeps one process-wide holder of the most recent activity passed to setActivity. The activity
 * sits behind a weak reference, so the holder never keeps it from being collected. getActivity
 * yields null before any set or after collection.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.disk;

import android.app.Activity;

import com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {
    public WeakReference<Activity> activityRef;

    public static CurrentActivityHolder instance = new CurrentActivityHolder();

    private CurrentActivityHolder() {

    }

    public static CurrentActivityHolder getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        } else {
            MonitorUtils2.isVerbose();
        }
        return null;
    }
}
