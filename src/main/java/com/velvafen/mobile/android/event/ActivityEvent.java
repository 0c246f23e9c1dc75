package com.velvafen.mobile.android.event;

/**
 * An activity screen event.
 */
public class ActivityEvent {

    private final int type;

    public ActivityEvent(int type) {
        this.type = type;
    }
}
