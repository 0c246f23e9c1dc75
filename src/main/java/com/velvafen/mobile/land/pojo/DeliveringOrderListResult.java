package com.velvafen.mobile.land.pojo;

import com.velvafen.mobile.delivery.pojo.v2.Order;
import java.util.List;

/**
 * One page of the orders being delivered, with the page size, the total and whether the grouped (simple query) view is offered.
 */
public class DeliveringOrderListResult {
    private int pageSize;
    private List<Order> order_info_list;
    private int totalCount;
    private boolean isShowSimpleQuery;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<Order> getOrder_info_list() {
        return order_info_list;
    }

    public void setOrder_info_list(List<Order> order_info_list) {
        this.order_info_list = order_info_list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isShowSimpleQuery() {
        return isShowSimpleQuery;
    }

    public void setShowSimpleQuery(boolean isShowSimpleQuery) {
        this.isShowSimpleQuery = isShowSimpleQuery;
    }
}
