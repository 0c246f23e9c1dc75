/*
 * Groups a total count, a list of MoonReplenishmentItem entries and a delivery id, and has a
 * toString for logging.
 */
package com.velvafen.mobile.android.pojo;

import java.util.List;

public class MoonReplenishmentDetail {
    /**
     * total is stored as given and is never compared with details.size().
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
        // details prints through the list's own toString. MoonReplenishmentItem defines no
        // toString, so each item appears in Object's default form.
        return "MoonReplenishmentDetail{" +
                "total=" + total +
                ", details=" + details +
                ", delivery_id=" + delivery_id +
                '}';
    }
}
