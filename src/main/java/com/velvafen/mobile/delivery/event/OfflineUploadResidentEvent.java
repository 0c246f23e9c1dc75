/*
 * Pairs an int type with a boxed Long order id. The id may therefore be null, and unboxing it to a
 * long would then throw NullPointerException.
 */
package com.velvafen.mobile.delivery.event;

public class OfflineUploadResidentEvent {

    private int type;
    private Long orderid;


    public OfflineUploadResidentEvent(int type, Long orderid) {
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
