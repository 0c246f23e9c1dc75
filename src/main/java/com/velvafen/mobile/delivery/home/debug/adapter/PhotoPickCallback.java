package com.velvafen.mobile.delivery.home.debug.adapter;

/**
 * Receives the photo taken or picked through PhotoHelper.
 */
public interface PhotoPickCallback<T> {

    void onResult(T result);
}
