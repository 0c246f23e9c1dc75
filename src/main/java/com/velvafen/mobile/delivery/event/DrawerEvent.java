package com.velvafen.mobile.delivery.event;

/**
 * A marker event with no fields; posting it opens the drawer of the home screen, at once.
 */
public class DrawerEvent {

    public boolean shouldDelay() {
        return false;
    }

    public boolean shouldOpen() {
        return true;
    }
}
