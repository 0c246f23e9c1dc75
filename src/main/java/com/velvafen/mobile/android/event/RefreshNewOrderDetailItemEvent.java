package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * Carries a freshly loaded order (the older tree's own) to every older screen that shows it.
 */
public class RefreshNewOrderDetailItemEvent {

    private final Order order;

    public RefreshNewOrderDetailItemEvent(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }
}
