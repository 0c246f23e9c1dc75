package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one parcel collection: each registers when it opens, and all that are still open
 * close together once the collection is complete.
 */
public final class ParcelFlow {

    private static final List<WeakReference<Activity>> screens = new ArrayList<>();

    private ParcelFlow() {
    }

    public static synchronized void register(Activity activity) {
        screens.add(new WeakReference<>(activity));
    }

    public static synchronized void complete() {
        for (WeakReference<Activity> ref : screens) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        screens.clear();
    }
}
