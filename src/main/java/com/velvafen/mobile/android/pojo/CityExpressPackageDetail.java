/*
 * Holds package detail for one delivery: a total count, a canceled count, a fee description string
 * and the per-package entries, with getters and setters only.
 */
package com.velvafen.mobile.android.pojo;

import java.util.List;

public class CityExpressPackageDetail {

    /**
     * canceled_count : 1
     * delivery_id : 1000000008
     * fee_desc : 距离10.5公里,运费1.53元
     * total : 2
     * details : [{"city_order_id":67381,"is_canceled":0,"shop_order_id":"652561036520210130631","city_code":"021"},{"city_order_id":67382,"is_canceled":1,"shop_order_id":"652561036520210135631","city_code":"021"}]
     */

    private int canceled_count;
    private long delivery_id;
    /**
     * fee_desc is a ready-made display string, and the distance and fee it holds are not split
     * into numbers here.
     */
    private String fee_desc;
    /**
     * total and canceled_count are stored as given. No method derives them from details, so the
     * two counts and the list can disagree.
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

    public List<PackageListItem> getDetails() {
        return details;
    }

    public void setDetails(List<PackageListItem> details) {
        this.details = details;
    }

}
