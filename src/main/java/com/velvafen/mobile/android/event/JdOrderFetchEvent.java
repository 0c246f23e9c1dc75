package com.velvafen.mobile.android.event;

/**
 * The fetch state of an express order changed.
 */
public class JdOrderFetchEvent {

    private final int state;

    public JdOrderFetchEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
