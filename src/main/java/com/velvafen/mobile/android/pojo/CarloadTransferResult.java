/*
 * Holds a transfer summary for one delivery: its counts and the per-item entries.
 */
package com.velvafen.mobile.android.pojo;

import java.util.List;

public class CarloadTransferResult {


    /**
     * delivery_id : 1000000234
     * total : 4
     * total_done : 0
     * details : [{"send_code":"XIX3BNJG3UWF","order_id":16889,"status":1},{"send_code":"XIX3BNJG3UWJ","order_id":38905,"status":1},{"send_code":"X8OS3BNJG3UWF","order_id":79455,"status":2},{"send_code":"X8OS3BNJG3UWH","order_id":79457,"status":1}]
     */

    private long delivery_id;
    /**
     * total and total_done are kept as received. Nothing here checks them against the size of
     * details, so a count and the list can disagree.
     */
    private int total;
    private int total_done;
    /**
     * This list stays null until it is set, so callers that iterate over it must allow for null.
     */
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
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<CarloadTransferItem> getDetails() {
        return details;
    }

    public void setDetails(List<CarloadTransferItem> details) {
        this.details = details;
    }
}
