/*
 * Pairs a Task with an integer order_detail_type tag; the constants are possible tag values, and
 * nothing here checks the field against them.
 */
package com.velvafen.mobile.android.pojo.v2;

public class TaskByV2 {

    private int order_detail_type;

    public final static int TYPE_JDMALL_SET = 2;
    //直接扫描订单条形码获取订单
    public static final int TYPE_COMMON_FETCH_BY_SCAN = 8;

    public final static int TYPE_SEVEN_FRESH = 4;
    public final static int TYPE_JD_ON_DOOR = 5;
    public final static int SCAN_ORDER_NO = 7;

    /**
     * Holds a whole Task, while Task's own order_detail field has the different type JDOrderSet.
     */
    private Task order_detail;

    public Task getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(Task order_detail) {
        this.order_detail = order_detail;
    }

    public int getOrder_detail_type() {
        return order_detail_type;
    }

    public void setOrder_detail_type(int order_detail_type) {
        this.order_detail_type = order_detail_type;
    }
}
