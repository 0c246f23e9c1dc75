/*
 * Holds one order's delivery number and order id plus a check status, and can render the number
 * with four characters masked.
 */
package com.velvafen.mobile.delivery.pojo;

import android.text.TextUtils;

/**
 * 京东接口：沾货商品的单号
 */

public class MoonReplenishmentItem {
    private String jd_delivery_no; // 京东单号
    private long order_id;
    private int checkStatus = 0; // 该订单是否经验证, 1表示已经校验； 0表示尚未校验

    public static final int JD_DELIVERY_NO_CHECKED = 1;
    public static final int JD_DELIVERY_NO_UNCHECK = 0;

    public String getJd_delivery_no() {
        return jd_delivery_no;
    }

    public void setJd_delivery_no(String jd_delivery_no) {
        this.jd_delivery_no = jd_delivery_no;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    /**
     * A new item starts at 0, so it needs verification until its status is set; any value other
     * than 0 counts as checked.
     */
    public boolean isNeedVerify() {
        return checkStatus == JD_DELIVERY_NO_UNCHECK;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * 京东单号用*隐藏
     */
    public String getHiddenJdDeliveryNo() {
        // Masks the 5th to 8th characters, so "1234567890" becomes "1234****90". A null, empty or
        // shorter number gives a fixed six stars, which also hides its length.
        if (!TextUtils.isEmpty(jd_delivery_no) && jd_delivery_no.length() >= 8) {
            StringBuffer ret = new StringBuffer(jd_delivery_no);
            ret.setCharAt(4, '*');
            ret.setCharAt(5, '*');
            ret.setCharAt(6, '*');
            ret.setCharAt(7, '*');
            return ret.toString();
        }
        return "******";
    }
}
