/*
 * Turns fragment lifecycle and visibility callbacks into PvEvent objects and posts each to the
 * EventHandler fetched once in the constructor. Every callback has two overloads, one for the
 * platform android.app.Fragment and one for the support-library Fragment. The two bodies are the
 * same except for which PvEvent constructor runs. onCreate events carry the Intent as data,
 * onResume maps to ACTION_SHOW and onPause to ACTION_HIDDEN, and the remaining callbacks pick the
 * action from their boolean argument.
 */
package com.velvafen.mobile.monitor.pv;

import android.app.Fragment;
import android.content.Intent;

import com.velvafen.mobile.monitor.EventHandler;

public class FragmentMonitor implements PvFragment {
    private EventHandler handler;
    /**
     * Package-private like ActivityMonitor; PvMonitor.getInstance builds it alongside an
     * ActivityMonitor.
     */
    FragmentMonitor() {
        handler = EventHandler.getHandler();
    }

    @Override public void onCreate(Fragment fragment, Intent intent) {
        PvEvent event = new PvEvent(fragment);
        event.setAction(PvEvent.ACTION_ONCREATE);
        // The Intent is stored only on create events, so show and hidden events from this class
        // leave data null.
        event.setData(intent);
        handler.postPvEvent(event);
    }

    @Override public void onCreate(android.support.v4.app.Fragment fragment, Intent intent) {
        PvEvent event = new PvEvent(fragment);
        event.setAction(PvEvent.ACTION_ONCREATE);
        event.setData(intent);
        handler.postPvEvent(event);
    }

    @Override public void onResume(Fragment fragment) {
        PvEvent event = new PvEvent(fragment);
        event.setAction(PvEvent.ACTION_SHOW);
        handler.postPvEvent(event);
    }

    @Override public void onResume(android.support.v4.app.Fragment fragment) {
        PvEvent event = new PvEvent(fragment);
        event.setAction(PvEvent.ACTION_SHOW);
        handler.postPvEvent(event);
    }

    @Override public void onPause(Fragment fragment) {
        PvEvent event = new PvEvent(fragment);
        event.setAction(PvEvent.ACTION_HIDDEN);
        handler.postPvEvent(event);
    }

    @Override public void onPause(android.support.v4.app.Fragment fragment) {
        PvEvent event = new PvEvent(fragment);
        event.setAction(PvEvent.ACTION_HIDDEN);
        handler.postPvEvent(event);
    }

    @Override
    public void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        PvEvent event = new PvEvent(fragment);
        // A true hint posts ACTION_SHOW and false posts ACTION_HIDDEN, so every call yields one
        // event even when the hint has not changed since the last call.
        if (isVisibleToUser) {
            event.setAction(PvEvent.ACTION_SHOW);
        } else {
            event.setAction(PvEvent.ACTION_HIDDEN);
        }
        handler.postPvEvent(event);
    }

    /**
     * Same mapping as the platform overload above, applied to support-library fragments.
     */
    @Override public void setUserVisibleHint(android.support.v4.app.Fragment fragment, boolean isVisibleToUser) {
        PvEvent event = new PvEvent(fragment);
        if (isVisibleToUser) {
            event.setAction(PvEvent.ACTION_SHOW);
        } else {
            event.setAction(PvEvent.ACTION_HIDDEN);
        }
        handler.postPvEvent(event);
    }

    @Override public void onHiddenChanged(Fragment fragment, boolean hidden) {
        PvEvent event = new PvEvent(fragment);
        if (hidden) {
            event.setAction(PvEvent.ACTION_SHOW);
        } else {
            event.setAction(PvEvent.ACTION_HIDDEN);
        }
        handler.postPvEvent(event);
    }

    @Override public void onHiddenChanged(android.support.v4.app.Fragment fragment, boolean hidden) {
        PvEvent event = new PvEvent(fragment);
        if (hidden) {
            event.setAction(PvEvent.ACTION_SHOW);
        } else {
            event.setAction(PvEvent.ACTION_HIDDEN);
        }
        handler.postPvEvent(event);
    }
}
