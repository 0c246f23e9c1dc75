/*
 * Holds one page of aggregate orders along with paging and limit values. It is a plain data holder
 * with getters and setters and no logic beyond field access.
 */
package com.velvafen.mobile.land.mytask.fetch.biz;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AggregateOrderList {

    /**
     * Orders on this page, null until setAggreOrderList is called; the getter returns this same
     * reference.
     */
    private List<AggregateOrder> aggreOrderList;
    /**
     * An int flag rather than a boolean; this class only stores it and never interprets it.
     */
    private int hasMore;
    private int totalCount;
    /**
     * Both URL fields start as empty strings instead of null, so their getters return non-null
     * unless a setter passes null.
     */
    private String rePickupUrl = "";
    private String endPickupUrl = "";
    /**
     * These counts default to 0 when never set, and nothing here checks them against the size of
     * aggreOrderList.
     */
    private int maxOpCount;
    private int needIntoStationOrderCount;
    private int maxDisplayCount;

    public int getMaxDisplayCount() {
        return maxDisplayCount;
    }

    public void setMaxDisplayCount(int maxDisplayCount) {
        this.maxDisplayCount = maxDisplayCount;
    }

    public int getNeedIntoStationOrderCount() {
        return needIntoStationOrderCount;
    }

    public void setNeedIntoStationOrderCount(int needIntoStationOrderCount) {
        this.needIntoStationOrderCount = needIntoStationOrderCount;
    }

    public int getMaxOpCount() {
        return maxOpCount;
    }

    public void setMaxOpCount(int maxOpCount) {
        this.maxOpCount = maxOpCount;
    }

    public String getEndPickupUrl() {
        return endPickupUrl;
    }

    public void setEndPickupUrl(String endPickupUrl) {
        this.endPickupUrl = endPickupUrl;
    }

    public String getRePickupUrl() {
        return rePickupUrl;
    }

    public void setRePickupUrl(String rePickupUrl) {
        this.rePickupUrl = rePickupUrl;
    }

    public void setAggreOrderList(List<AggregateOrder> aggreOrderList) {
        this.aggreOrderList = aggreOrderList;
    }

    public List<AggregateOrder> getAggreOrderList() {
        return aggreOrderList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
