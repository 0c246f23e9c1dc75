package com.velvafen.injectmvp;

import android.app.Activity;

/**
 * Offers the binder that every activity attaches to on create and detaches from on destroy.
 */
public interface ActivityBinderProvider {
    InjectBinder<Activity> getActivitySupport();
}
