/*
 * Logs page-view events at debug level under a fixed tag, through one instance that getHandler
 * creates on its first call.
 */
package com.velvafen.mobile.monitor;

import android.util.Log;

import com.velvafen.mobile.monitor.pv.PvEvent;

public class EventHandler {
    private String TAG = "com.velvafen.mobile.monitor";
    private static EventHandler handler;

    private EventHandler() {
    }

    public static EventHandler getHandler() {
        if (handler == null) {
            handler = new EventHandler();
        }
        return handler;
    }

    public void postPvEvent(PvEvent pvEvent) {
        // The logged text is whatever PvEvent.toString produces, and a null event throws here.
        Log.d(TAG, pvEvent.toString());
    }

    public void postClickEvent() {
    }
}
