package com.velvafen.mobile.delivery.event;

/**
 * An Imax popup round ended without showing one: type 0 nothing to show (or the request failed),
 * 2 the popup was closed.
 */
public class ImaxEvent {

    private int type;

    public ImaxEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
