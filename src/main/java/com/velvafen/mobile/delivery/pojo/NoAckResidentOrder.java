package com.velvafen.mobile.delivery.pojo;

/**
 * A resident order the courier has not yet confirmed receiving.
 */
public class NoAckResidentOrder {

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
