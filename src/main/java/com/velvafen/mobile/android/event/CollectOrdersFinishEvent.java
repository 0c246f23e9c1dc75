package com.velvafen.mobile.android.event;

/**
 * The merchant's order-set collect flow ended.
 */
public class CollectOrdersFinishEvent {

    private final boolean finished;

    public CollectOrdersFinishEvent(boolean finished) {
        this.finished = finished;
    }
}
