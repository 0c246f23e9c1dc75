/*
 * Groups transfer entries under one delivery id with two counters, total and total_done. The class
 * only stores these values; nothing here checks that the counters agree with the size of details.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class CarloadTransferResult {
    private long delivery_id;
    private int total;
    private int total_done;
    private List<CarloadTransferItem> details;

    public long getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(long delivery_id) {
        this.delivery_id = delivery_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal_done() {
        return total_done;
    }

    public void setTotal_done(int total_done) {
        this.total_done = total_done;
    }

    /**
     * Returns the stored list itself, which is null until setDetails runs.
     */
    public List<CarloadTransferItem> getDetails() {
        return details;
    }

    public void setDetails(List<CarloadTransferItem> details) {
        this.details = details;
    }
}
