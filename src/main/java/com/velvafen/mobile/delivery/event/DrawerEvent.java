package com.velvafen.mobile.delivery.event;

/**
 * A marker event with no fields; posting it opens the drawer of the home screen.
 */
public class DrawerEvent {
    private boolean delay;
    private boolean open = true;

    public boolean shouldDelay() {
        return delay;
    }

    public boolean shouldOpen() {
        return open;
    }
}
