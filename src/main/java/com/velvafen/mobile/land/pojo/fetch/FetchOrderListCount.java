package com.velvafen.mobile.land.pojo.fetch;

/**
 * Count of the orders in one fetch list tab; -1 stands for a tab that was not asked for.
 */
public class FetchOrderListCount {
    private int totalCount;

    public FetchOrderListCount() {
    }

    public FetchOrderListCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
