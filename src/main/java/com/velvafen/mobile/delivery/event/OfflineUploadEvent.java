package com.velvafen.mobile.delivery.event;

/**
 * An offline-finished order was uploaded: its offline type and id, so the list can drop it.
 */
public class OfflineUploadEvent {

    private int type;
    /**
     * Boxed, so it can be null, and unboxing it into a long would throw.
     */
    private Long orderid;


    public OfflineUploadEvent(int type, Long orderid) {
        this.type = type;
        this.orderid = orderid;
    }

    public Long getOrderid() {
        return orderid;
    }

    public int getType() {
        return type;
    }

    public void setOrderid(Long orderid) {
        this.orderid = orderid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
