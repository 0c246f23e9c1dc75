package com.velvafen.mobile.android.order.operation.accept;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.pelbeza.commons.tools.MapBuilder;

import java.util.HashMap;

/**
 * What an accept sends: the courier, and a whole task (type 1), a scanned order-set code or one order.
 */
public class AcceptRequest {

    private final int userId;
    private final int type;
    private final Task task;
    private final Order order;
    private final String qrCode;

    AcceptRequest(AcceptRequestBuilder builder) {
        this.userId = builder.userId;
        this.type = builder.type;
        this.task = builder.task;
        this.order = builder.order;
        this.qrCode = builder.qrCode;
    }

    public boolean isTaskAccept() {
        return type == 1 && task != null;
    }

    /** The accept is always made from a scanned code on these screens. */
    public HashMap<String, Object> buildParams() {
        if (isTaskAccept()) {
            return MapBuilder.of("userid", userId).put("taskid", task.getTask_id()).put("is_scan_code", 1).build();
        }
        // A merchant's order set is accepted by its scanned code, sent as the express order number.
        if (qrCode != null) {
            return MapBuilder.of("userid", userId).put("jd_order_no", qrCode).put("is_scan_code", 1).build();
        }
        return MapBuilder.of("userid", userId).put("order_id", order.getId()).put("is_scan_code", 1).build();
    }

    public static class AcceptRequestBuilder {

        private final int userId;
        private int type;
        private Task task;
        private Order order;
        private String qrCode;

        public AcceptRequestBuilder(int userId) {
            this.userId = userId;
        }

        public AcceptRequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public AcceptRequestBuilder setTask(Task task) {
            this.task = task;
            return this;
        }

        public AcceptRequestBuilder setOrder(Order order) {
            this.order = order;
            return this;
        }

        public AcceptRequestBuilder setQrCode(String qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        public AcceptRequest build() {
            return new AcceptRequest(this);
        }
    }
}
