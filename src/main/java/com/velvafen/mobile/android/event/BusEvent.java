package com.velvafen.mobile.android.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The pickup screens are to refresh (finished: the collect flow ended); post hands any event to
 * the app's default bus.
 */
public class BusEvent {

    private final boolean finished;

    public BusEvent() {
        this(false);
    }

    public BusEvent(boolean finished) {
        this.finished = finished;
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
