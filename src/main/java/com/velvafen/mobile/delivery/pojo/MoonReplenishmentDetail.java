/*
 * Plain data holder for one result: a total count, the list of per-order items and a delivery id,
 * with getters, setters and a toString that prints all three.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

/**
 * 京东接口：沾货返回商品数量
 */

public class MoonReplenishmentDetail {
    /**
     * Stored as given; nothing here checks it against the size of details, which may also be null.
     */
    private int total;
    private List<MoonReplenishmentItem> details;
    private long delivery_id;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MoonReplenishmentItem> getDetails() {
        return details;
    }

    public void setDetails(List<MoonReplenishmentItem> details) {
        this.details = details;
    }

    public long getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(long delivery_id) {
        this.delivery_id = delivery_id;
    }

    @Override
    public String toString() {
        return "MoonReplenishmentDetail{" +
                "total=" + total +
                ", details=" + details +
                ", delivery_id=" + delivery_id +
                '}';
    }
}
