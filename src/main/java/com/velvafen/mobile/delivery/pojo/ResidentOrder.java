/*
 * Mutable public-field holder pairing an order id with an IDeliveryProcess and a tempProcess int.
 */
package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;

public class ResidentOrder {
    public long orderId;

    public IDeliveryProcess iDeliveryProcess;

    public int tempProcess;
}
