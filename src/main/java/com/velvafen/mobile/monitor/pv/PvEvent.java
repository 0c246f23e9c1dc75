/*
 * Records one lifecycle observation of an activity or fragment. Each constructor stamps the
 * current time in milliseconds, the component's class name, whether it is an activity or a
 * fragment, and the component's hashCode. Callers then set an action code and, for create events,
 * an Intent. The monitors build one event per callback and pass it to EventHandler.postPvEvent.
 */
package com.velvafen.mobile.monitor.pv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

public class PvEvent {
    /**
     * Type codes stay private; only the private isActivity reads them, and only toString calls
     * that.
     */
    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_FRAGMENT = 2;

    /**
     * Action codes set by the monitors; a new event has action 0 until setAction is called.
     */
    public static final int ACTION_ONCREATE = 1;
    public static final int ACTION_SHOW = 2;
    public static final int ACTION_HIDDEN = 3;

    private int hashCode;
    private String name;
    private int type;
    private long time;
    private int action;
    private Intent data;

    public PvEvent(Activity activity) {
        this.time = System.currentTimeMillis();
        this.name = activity.getClass().getName();
        this.type = TYPE_ACTIVITY;
        // getHashCode returns this value, which is equal across events built from the same
        // instance, so two open instances of one class can be told apart.
        this.hashCode = activity.hashCode();
    }

    public PvEvent(Fragment fragment) {
        this.time = System.currentTimeMillis();
        this.name = fragment.getClass().getName();
        this.type = TYPE_FRAGMENT;
        this.hashCode = fragment.hashCode();
    }

    public PvEvent(android.support.v4.app.Fragment fragment) {
        this.time = System.currentTimeMillis();
        this.name = fragment.getClass().getName();
        this.type = TYPE_FRAGMENT;
        this.hashCode = fragment.hashCode();
    }

    private boolean isActivity() {
        return type == TYPE_ACTIVITY;
    }

    private String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private long getTime() {
        return time;
    }

    private int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public int getHashCode() {
        return hashCode;
    }

    @Override
    public String toString() {
        return "isActivity: " + isActivity() + " name: " + getName() + " action: " + getAction() + " time: " + getTime() +
                " hashCode:" + hashCode();
    }
}
