/*
 * A row of the local_orders_accept_v1 table mapped through the xUtils DB annotation; it pairs an
 * order id with a day string and that order's index within the day.
 */
package com.velvafen.mobile.delivery.pojo;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "local_orders_accept_v1")
public class AcceptOrderLocal {
    public int id;

    private String day;
    private int todayIndex;
    private long orderId;

    public String getDay() {
        return day;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setTodayIndex(int todayIndex) {
        this.todayIndex = todayIndex;
    }
}
