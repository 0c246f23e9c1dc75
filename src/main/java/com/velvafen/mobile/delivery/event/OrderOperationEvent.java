/*
 * Reports the outcome for one order id, or for a batch via orderIds, as a status string. Optional
 * public fields add the order status, next status, offline status, grab task mode, task id and
 * extra data. isSuccess decides success from the status string alone.
 */
package com.velvafen.mobile.delivery.event;

import java.util.List;

public class OrderOperationEvent {
    public static final String NETWORK_ERROR = "network_error";
    public static final String COMMAND_TO_DETAIL = "COMMAND_TO_DETAIL";
    public static final String STATUS_SUCCESS = "success";
    /**
     * The public int and long fields default to 0 and the list to null until set.
     */
    public int orderStatus;

    public long orderId;
    public int nextStatus;
    public String status;
    public List<Long> orderIds;
    public int orderOfflineStatus;
    public int grabTaskMode;
    public String extraData;
    public long taskId;


    public OrderOperationEvent(long orderId, String status) {
        this.orderId = orderId;
        this.status = status;
    }

    public List<Long> getOrderIds() {
        return orderIds;
    }

    /**
     * Compares case-insensitively with "success", so "SUCCESS" counts as success, while a null
     * status or "network_error" does not.
     */
    public boolean isSuccess() {
        return getSuccessStatus().equalsIgnoreCase(status);
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setGrabTaskMode(int grabTaskMode) {
        this.grabTaskMode = grabTaskMode;
    }

    public void setNextStatus(int nextStatus) {
        this.nextStatus = nextStatus;
    }

    public void setOrderIds(List<Long> orderIds) {
        this.orderIds = orderIds;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public static String getSuccessStatus() {
        return "success";
    }
}
