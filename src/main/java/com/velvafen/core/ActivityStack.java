package com.velvafen.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first: each adds itself when created and removes itself when
 * destroyed.
 */
public class ActivityStack {
    private final List<Activity> activities = new ArrayList<>();

    public synchronized void add(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }
}
