package com.velvafen.mobile.delivery.order.flow.contract;

import com.velvafen.mobile.delivery.pojo.v2.Order;

/**
 * The screen whose order goes through the process checks before pickup.
 */
public interface ProcessCheckParam {

    void startFetchOrder();

    /** The order is ready to be picked up. */
    void showOrderReady(Order order);

    /** Whether the screen's navigation is running. */
    boolean isNaviActive();

    /** Checks an order that was operated offline against the current one. */
    void checkOfflineOrder(Order order);
}
