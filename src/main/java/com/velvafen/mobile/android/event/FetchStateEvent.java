package com.velvafen.mobile.android.event;

/**
 * The fetch (pickup) state of the express order flow changed.
 */
public class FetchStateEvent {

    private final int state;

    public FetchStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
