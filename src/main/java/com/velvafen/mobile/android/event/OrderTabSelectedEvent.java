package com.velvafen.mobile.android.event;

/**
 * An order tab was selected.
 */
public class OrderTabSelectedEvent {

    private final int position;

    public OrderTabSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
