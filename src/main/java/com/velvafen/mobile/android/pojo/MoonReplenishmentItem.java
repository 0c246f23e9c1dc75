/*
 * Holds one delivery number with its order id and a check status that starts unchecked.
 * isNeedVerify reports whether the number still needs checking, and getHiddenJdDeliveryNo masks
 * the number for display.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

public class MoonReplenishmentItem {
    private String jd_delivery_no;
    private long order_id;
    private int checkStatus;

    public static final int JD_DELIVERY_NO_UNCHECK = 0;
    public static final int JD_DELIVERY_NO_CHECKED = 1;

    public MoonReplenishmentItem() {
        checkStatus = JD_DELIVERY_NO_UNCHECK;
    }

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
     * True only while checkStatus equals JD_DELIVERY_NO_UNCHECK (0). Setting 1 or any other value
     * gives false.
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
     * A null or empty number, or one under 8 characters, gives a fixed six-star string. Otherwise
     * characters 4 to 7 are starred and the length is kept, so 1234567890 becomes 1234****90.
     */
    public String getHiddenJdDeliveryNo() {
        if (TextUtils.isEmpty(jd_delivery_no) || jd_delivery_no.length() < 8)
            return "******";

        StringBuffer stringBuffer = new StringBuffer(jd_delivery_no);
        stringBuffer.setCharAt(4, '*');
        stringBuffer.setCharAt(5, '*');
        stringBuffer.setCharAt(6, '*');
        stringBuffer.setCharAt(7, '*');
        return stringBuffer.toString();
    }
}
