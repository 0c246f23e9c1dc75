/*
 * Turns activity lifecycle callbacks into PvEvent objects and hands each to the EventHandler
 * fetched at construction through postPvEvent. onCreate tags the event ACTION_ONCREATE and
 * attaches the Intent, while onStart and onStop tag it ACTION_SHOW and ACTION_HIDDEN.
 */
package com.velvafen.mobile.monitor.pv;

import android.app.Activity;
import android.content.Intent;

import com.velvafen.mobile.monitor.EventHandler;

public class ActivityMonitor implements PvActivity {
    private EventHandler handler;

    /**
     * Package-private, so PvMonitor.getInstance in this package builds it.
     */
    ActivityMonitor() {
        handler = EventHandler.getHandler();
    }

    @Override public void onCreate(Activity activity, Intent intent) {
        PvEvent event = new PvEvent(activity);
        event.setAction(PvEvent.ACTION_ONCREATE);
        event.setData(intent);
        handler.postPvEvent(event);
    }

    @Override public void onStart(Activity activity) {
        PvEvent event = new PvEvent(activity);
        event.setAction(PvEvent.ACTION_SHOW);
        handler.postPvEvent(event);
    }

    @Override public void onStop(Activity activity) {
        PvEvent event = new PvEvent(activity);
        event.setAction(PvEvent.ACTION_HIDDEN);
        handler.postPvEvent(event);
    }
}
