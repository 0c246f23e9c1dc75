package com.velvafen.mobile.android.home.debug.adapter;

import com.velvafen.mobile.android.photo.PhotoResultCallback;

/**
 * The photo callback of the CoCo sample screen: callers implement only the result method.
 */
public abstract class PhotoCallbackAdapter<T> extends PhotoResultCallback<T> {
}
