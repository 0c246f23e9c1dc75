/*
 * Pairs a Task with an order_detail_type int; the constants name process-type and detail-type
 * codes that this class never reads itself.
 */
package com.velvafen.mobile.delivery.pojo.v2;

public class TaskByV2 {

    public static final int PROCESS_TYPE_TRIPLE_OP = 1;
    public static final int PROCESS_TYPE_DOUBLE_OP = 2;
    public static final int PROCESS_TYPE_CARGO_LIST = 3;
    public static final int PROCESS_TYPE_ORDER_DETAIL = 4;

    /**
     * These codes form a second group. TYPE_JDMALL_SET shares the value 2 with
     * PROCESS_TYPE_DOUBLE_OP, so a value can only be matched once its group is known.
     */
    public static final int SCAN_ORDER_NO = 7;
    public static final int TYPE_JD_ON_DOOR = 5;
    public static final int TYPE_JDMALL_SET = 2;
    public static final int TYPE_COMMON_FETCH_BY_SCAN = 8;

    private Task order_detail;
    private int order_detail_type;

    public Task getOrder_detail() {
        return order_detail;
    }

    public int getOrder_detail_type() {
        return order_detail_type;
    }

    public void setOrder_detail(Task order_detail) {
        this.order_detail = order_detail;
    }

    public void setOrder_detail_type(int order_detail_type) {
        this.order_detail_type = order_detail_type;
    }

}
