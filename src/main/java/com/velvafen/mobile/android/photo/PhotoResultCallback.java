package com.velvafen.mobile.android.photo;

/**
 * Receives the result of a photo request (taken, picked and compressed): the CoCo photo library's
 * callback, of which callers implement only the result method.
 */
public abstract class PhotoResultCallback<T> {

    public abstract void a(T data);
}
