/*
 * A CommonEvent subclass that adds a request time and a status-list string, both settable.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 任务列表
 *
 */
public class TaskListEvent extends CommonEvent {
    private long requestTime;
    private String statusList;

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * The getter and setter named for order status read and write the statusList field, which is
     * null until set. requestTime starts at 0.
     */
    public String getOrderStatus() {
        return statusList;
    }

    public void setOrderStatus(String statusList) {
        this.statusList = statusList;
    }
}
