/*
 * Response wrapper for an in-shop order pull: a list of TaskSystemAssign entries, null until set.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;

import java.util.List;

public class InShopPullOrderResp {
    List<TaskSystemAssign> order;

    public List<TaskSystemAssign> getOrder() {
        return order;
    }

    public void setOrder(List<TaskSystemAssign> order) {
        this.order = order;
    }
}
