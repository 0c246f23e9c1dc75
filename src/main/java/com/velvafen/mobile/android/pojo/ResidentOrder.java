/*
 * Public-field holder linking an order id to a delivery process.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.android.order.process.IDeliveryProcess;

public class ResidentOrder {
    public long orderId;
    public int tempProcess;
    public IDeliveryProcess iDeliveryProcess;
}
