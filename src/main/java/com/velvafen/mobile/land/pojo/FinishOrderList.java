package com.velvafen.mobile.land.pojo;

import com.velvafen.mobile.delivery.pojo.v2.Order;
import java.util.List;

/**
 * One page of the land courier's finished orders with the total count.
 */
public class FinishOrderList {
    private List<Order> orderInfoList;
    private int totalCount;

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
}
