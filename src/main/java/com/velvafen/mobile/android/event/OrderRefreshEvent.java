package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * The order shown on the detail pages was loaded again; position is the page it belongs to.
 */
public class OrderRefreshEvent {

    private final Order order;
    private final int position;

    public OrderRefreshEvent(Order order, int position) {
        this.order = order;
        this.position = position;
    }

    public Order getOrder() {
        return order;
    }

    public int getPosition() {
        return position;
    }
}
