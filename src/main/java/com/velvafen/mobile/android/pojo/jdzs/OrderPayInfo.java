/*
 * Serializable payload carrying only a delivery ID, which reads as 0 until set.
 */
package com.velvafen.mobile.android.pojo.jdzs;

import java.io.Serializable;

public class OrderPayInfo implements Serializable {

    private long deliveryId;//订单ID

    public long getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }
}
