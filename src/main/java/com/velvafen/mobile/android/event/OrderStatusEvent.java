package com.velvafen.mobile.android.event;

/**
 * The state of the card or order with this id changed; visibility is the map view's
 * (View.VISIBLE/GONE) or the new status.
 */
public class OrderStatusEvent {

    private final long uniqueId;
    private final int visibility;

    public OrderStatusEvent(long uniqueId, int visibility) {
        this.uniqueId = uniqueId;
        this.visibility = visibility;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public int getVisibility() {
        return visibility;
    }
}
