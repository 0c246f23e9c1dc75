/*
 * Holds a package task list result: the orders in orderInfoList plus the counters returned with
 * them, namely totalCount, accept_order_limit, accept_factor and surplus_factor. All fields are
 * plain ints or a list with getters and setters and no logic.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery;

import java.util.List;

public class PackageTaskListResult {

    private int accept_order_limit;
    private int accept_factor;
    private int surplus_factor;
    private int totalCount;
    /**
     * Starts as null, unlike the lists inside LandPackageOrder, so callers must check it before
     * iterating when no list has been set.
     */
    private List<LandPackageOrder> orderInfoList;

    public int getAccept_factor() {
        return accept_factor;
    }

    public void setAccept_factor(int accept_factor) {
        this.accept_factor = accept_factor;
    }

    public int getSurplus_factor() {
        return surplus_factor;
    }

    public void setSurplus_factor(int surplus_factor) {
        this.surplus_factor = surplus_factor;
    }

    public int getAccept_order_limit() {
        return accept_order_limit;
    }

    public void setAccept_order_limit(int accept_order_limit) {
        this.accept_order_limit = accept_order_limit;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<LandPackageOrder> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<LandPackageOrder> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

}
