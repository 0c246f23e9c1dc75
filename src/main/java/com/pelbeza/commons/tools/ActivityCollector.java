package com.pelbeza.commons.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities that were created, oldest first, without holding destroyed ones alive.
 */
public final class ActivityCollector {
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    private ActivityCollector() {
    }

    public static synchronized void add(Activity activity) {
        Iterator<WeakReference<Activity>> it = ACTIVITIES.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
        ACTIVITIES.add(new WeakReference<>(activity));
    }
}
