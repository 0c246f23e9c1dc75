package com.velvafen.mobile.android.event;

/**
 * A popup was closed.
 */
public class PopupClosedEvent {

    private final int type;

    public PopupClosedEvent(int type) {
        this.type = type;
    }
}
