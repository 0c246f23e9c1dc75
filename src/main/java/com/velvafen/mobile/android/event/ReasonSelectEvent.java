package com.velvafen.mobile.android.event;

/**
 * The report reason picked on the reason list, by its position in the list both screens share.
 */
public class ReasonSelectEvent {
    private final int position;

    public ReasonSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
