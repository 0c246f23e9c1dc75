/*
 * Extends CommonEvent with an order id and an isOk flag, both set by setters and defaulting to 0
 * and false.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.basic.module.event.CommonEvent;

public class RejectOrderEvent extends CommonEvent {
    private long orderId;
    private boolean isOk = false;

    public long getOrderId() {
        return orderId;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
