package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.v2.Order;

/**
 * Carries a freshly loaded order to every screen that shows it.
 */
public class RefreshNewOrderDetailItemEvent {

    private Order order;

    public RefreshNewOrderDetailItemEvent(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
