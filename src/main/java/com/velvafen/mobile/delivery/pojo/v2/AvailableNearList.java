/*
 * Pairs a page of Task entries with an int page marker; order stays null and pageAt stays 0 until
 * set.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import java.util.List;

public class AvailableNearList {
    private List<Task> order;
    private int pageAt;

    public List<Task> getOrder() {
        return order;
    }

    public int getPageAt() {
        return pageAt;
    }

    public void setOrder(List<Task> order) {
        this.order = order;
    }

    public void setPageAt(int pageAt) {
        this.pageAt = pageAt;
    }
}
