/*
 * Response bean that carries a list of TaskSystemAssign entries.
 */
package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;

import java.util.List;

public class InShopPullOrderResp {

    /**
     * Package-private, so same-package code can bypass the setter; stays null until setOrder is
     * called.
     */
    List<TaskSystemAssign> order;

    public List<TaskSystemAssign> getOrder() {
        return order;
    }

    public void setOrder(List<TaskSystemAssign> order) {
        this.order = order;
    }
}
