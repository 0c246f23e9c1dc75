package com.velvafen.mobile.android.activity.basemvp;

import java.lang.ref.WeakReference;

/**
 * Holds the view a presenter works for, from attachView until detachView; getView() is null
 * outside that span.
 */
public abstract class BasePresenter<V> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
