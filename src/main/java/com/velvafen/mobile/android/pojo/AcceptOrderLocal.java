/*
 * Holds a locally stored row in the table named by the annotation, pairing an order id with an
 * index and a day string, read and written through plain getters and setters.
 */
package com.velvafen.mobile.android.pojo;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "local_orders_accept_v1")
public class AcceptOrderLocal {
    public int id;

    private long orderId;
    private int todayIndex;
    private String day;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public void setTodayIndex(int todayIndex) {
        this.todayIndex = todayIndex;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
