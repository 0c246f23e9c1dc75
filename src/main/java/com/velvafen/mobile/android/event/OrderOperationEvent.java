/*
 * Carries an order id and a status string, plus an order status, extra data and next status that
 * callers may fill in later.
 */
package com.velvafen.mobile.android.event;

/**
 * 任务状态变更事件
 *
 */
public class OrderOperationEvent {

    /**
     * Only orderId and status are set here. orderStatus and nextStatus stay 0, and extraData stays
     * null, until their setters run.
     */
    public OrderOperationEvent(long orderId, String status) {
        this.orderId = orderId;
        this.status = status;
    }

    public long orderId;
    public String status;
    public int orderStatus;
    public String extraData;
    /**
     * The status that the operation moves the order to; the older order map reads it.
     */
    public int nextStatus;
    public static final String COMMAND_TO_DETAIL="COMMAND_TO_DETAIL";


    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setNextStatus(int nextStatus) {
        this.nextStatus = nextStatus;
    }

    public static String getSuccessStatus(){
        return "success";
    }

    /**
     * Compares status with "success" regardless of case, so "SUCCESS" gives true. A null status
     * gives false, because equalsIgnoreCase returns false for null.
     */
    public boolean isSuccess(){
        return getSuccessStatus().equalsIgnoreCase(status);
    }


}
