/*
 * Wraps a list of Task objects under the order field, with a getter and setter.
 */
package com.velvafen.mobile.android.pojo.v2;

import java.util.List;

public class AvailableNearList {

    private List<Task> order;

    public List<Task> getOrder() {
        return order;
    }

    public void setOrder(List<Task> order) {
        this.order = order;
    }
}
