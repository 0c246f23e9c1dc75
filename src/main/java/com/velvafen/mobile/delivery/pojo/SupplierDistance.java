package com.velvafen.mobile.delivery.pojo;

/**
 * Distance from the courier to the shop of an order, sent with scan requests.
 */
public class SupplierDistance {

    private long order_id;
    private float distance;

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
