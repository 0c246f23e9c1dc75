package com.velvafen.mobile.android.home.debug.adapter;

import com.velvafen.mobile.android.photo.PhotoResultCallback;

/**
 * The photo callback of the CoCo sample screen: callers implement only the result method, and may
 * override the failure method, which does nothing here.
 */
public abstract class PhotoCallbackAdapter<T> extends PhotoResultCallback<T> {

    public void a(Exception e) {
    }
}
