package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * An order operation that the server refused, posted by FailOperation with the screen it came from
 * (state 1: order detail, 2: unfinished tasks, 3: returning tasks).
 */
public class OrderFailEvent {

    private String errorCode;
    private Order order;
    private int state;
    private int allow_finish_code;

    public OrderFailEvent(String errorCode, Order order, int state) {
        this.errorCode = errorCode;
        this.order = order;
        this.state = state;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Order getOrder() {
        return order;
    }

    public int getState() {
        return state;
    }

    public int getAllow_finish_code() {
        return allow_finish_code;
    }

    public void setAllow_finish_code(int allow_finish_code) {
        this.allow_finish_code = allow_finish_code;
    }
}
