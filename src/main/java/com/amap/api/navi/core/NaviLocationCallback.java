package com.amap.api.navi.core;

/**
 * Start and stop notifications for a location source.
 */
public interface NaviLocationCallback {

    void onStart();

    void onStop();
}
