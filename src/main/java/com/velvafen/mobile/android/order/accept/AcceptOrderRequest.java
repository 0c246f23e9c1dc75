package com.velvafen.mobile.android.order.accept;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.pelbeza.commons.tools.MapBuilder;

import java.util.HashMap;

/**
 * What an accept sends: the courier, and either a whole task or one order.
 */
public class AcceptOrderRequest {

    private final int userId;
    private final Task task;
    private final Order order;

    AcceptOrderRequest(Builder builder) {
        this.userId = builder.userId;
        this.task = builder.task;
        this.order = builder.order;
    }

    /** The accept is always made from a scanned code on these screens. */
    public HashMap<String, Object> buildParams() {
        if (task != null) {
            return MapBuilder.of("userid", userId).put("taskid", task.getTask_id()).put("is_scan_code", 1).build();
        }
        return MapBuilder.of("userid", userId).put("order_id", order.getId()).put("is_scan_code", 1).build();
    }

    public static class Builder {

        private final int userId;
        private Task task;
        private Order order;

        public Builder(int userId) {
            this.userId = userId;
        }

        public Builder setTask(Task task) {
            this.task = task;
            return this;
        }

        public Builder setOrder(Order order) {
            this.order = order;
            return this;
        }

        public AcceptOrderRequest build() {
            return new AcceptOrderRequest(this);
        }
    }
}
