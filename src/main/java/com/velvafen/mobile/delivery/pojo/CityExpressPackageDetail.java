/*
 * Holds a package listing for one delivery: a canceled count, a total, a fee description text and
 * the package items.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class CityExpressPackageDetail {
    private int canceled_count;
    private long delivery_id;
    private String fee_desc;

    /**
     * total and canceled_count are independent fields; nothing here derives them from details or
     * checks them against it.
     */
    private int total;
    private List<PackageListItem> details;

    public int getCanceled_count() {
        return canceled_count;
    }

    public void setCanceled_count(int canceled_count) {
        this.canceled_count = canceled_count;
    }

    public long getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(long delivery_id) {
        this.delivery_id = delivery_id;
    }

    public String getFee_desc() {
        return fee_desc;
    }

    public void setFee_desc(String fee_desc) {
        this.fee_desc = fee_desc;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list as is, which is null until setDetails has run.
     */
    public List<PackageListItem> getDetails() {
        return details;
    }

    public void setDetails(List<PackageListItem> details) {
        this.details = details;
    }

}
