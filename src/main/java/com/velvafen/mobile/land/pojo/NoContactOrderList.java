package com.velvafen.mobile.land.pojo;

import com.velvafen.mobile.delivery.pojo.v2.Order;
import java.util.List;

/**
 * One page of orders whose receivers have not been reached (no call / no SMS reply), with the total and the hint shown above the list.
 */
public class NoContactOrderList {
    private List<Order> orderInfoList;
    private int totalCount;
    private String topContent;

    public List<Order> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<Order> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }
}
