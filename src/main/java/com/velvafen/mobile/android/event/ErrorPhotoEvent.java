package com.velvafen.mobile.android.event;

/**
 * Posted by the home-delivery error screen once an order is cancelled with the chosen reason: the
 * delivery, whether the reason was the GTF one, and the type (1 there). Nothing in the tree
 * subscribes to it yet.
 */
public class ErrorPhotoEvent {

    public boolean isGtf;

    private long deliveryId;

    private int type;

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
