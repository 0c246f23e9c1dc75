/*
 * Wraps one list of OrderWithFlag entries, reachable both through the public field and through its
 * getter and setter.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class SimpleListModel {

    public List<OrderWithFlag> orderInfoList;

    public List<OrderWithFlag> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<OrderWithFlag> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }
}
