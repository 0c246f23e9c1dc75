package com.velvafen.mobile.delivery.event;

/**
 * Posted when the school delivery of the resident mode is opened or closed, so the home screen
 * shows the matching home fragment.
 */
public class SchoolDeliveryOpenEvent {
    private final boolean open;

    public SchoolDeliveryOpenEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
