/*
 * Holds a list of NoAckResidentOrder and an order id, both filled only through setters after the
 * default constructor, so the list is null and the id 0 until set.
 */
package com.velvafen.mobile.delivery.event.resident;

import com.velvafen.mobile.delivery.pojo.NoAckResidentOrder;

import java.util.List;

public class NoAckSmoothToPositionEvent {

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * the getter.
     */
    private List<NoAckResidentOrder> noAckResidentOrders;
    private long orderId;

    public List<NoAckResidentOrder> getNoAckResidentOrders() {
        return noAckResidentOrders;
    }

    public void setNoAckResidentOrders(List<NoAckResidentOrder> noAckResidentOrders) {
        this.noAckResidentOrders = noAckResidentOrders;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
