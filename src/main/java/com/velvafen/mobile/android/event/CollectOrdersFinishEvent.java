package com.velvafen.mobile.android.event;

/**
 * The JD collect-orders flow ended.
 */
public class CollectOrdersFinishEvent {

    private final boolean finished;

    public CollectOrdersFinishEvent(boolean finished) {
        this.finished = finished;
    }
}
