/*
 * Holds one order's delivery number, order id, send code, status and remark. It serves as a filter
 * entry matched on its raw send code and can render that code partly masked.
 */
package com.velvafen.mobile.delivery.pojo;

import android.text.TextUtils;

import com.velvafen.mobile.delivery.samecity.filter.FilterItem;

import java.io.Serializable;

/**
 * 京东接口：沾货商品的单号
 */

public class PackageListItem implements FilterItem, Serializable {

    private String jd_delivery_no; // 京东单号
    private long order_id;
    private String send_code; // 送货码
    private int status; // 订单沾货的状态
    private String remark;

    /**
     * Values of status run from WAIT_STICK as 0 through CANCEL as 3.
     */
    public static final int WAIT_STICK = 0;
    public static final int WAIT_PICK = 1;
    public static final int PICKED = 2;
    public static final int CANCEL = 3;

    /**
     * A separate pair whose values 0 and 1 equal WAIT_STICK and WAIT_PICK. Nothing in this class
     * compares status with them, so the code that reads them decides which set a number belongs
     * to.
     */
    public static final int ERROR = 0;
    public static final int STICK = 1;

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

    public String getSend_code() {
        return send_code;
    }

    public void setSend_code(String send_code) {
        this.send_code = send_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 送货码用*隐藏
     */
    public String getHiddenSendCode() {
        // Masks the 3rd and 4th characters and prefixes '#', so "123456" becomes "#12**56" and
        // "abcd" becomes "#ab**". A null, empty or shorter code gives six stars without '#'.
        if (!TextUtils.isEmpty(send_code) && send_code.length() >= 4) {
            StringBuffer ret = new StringBuffer(send_code);
            ret.setCharAt(2, '*');
            ret.setCharAt(3, '*');
            ret.insert(0, "#");
            return ret.toString();
        }
        return "******";
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "PackageListItem{" +
                "jd_delivery_no='" + jd_delivery_no + '\'' +
                ", order_id=" + order_id +
                ", send_code='" + send_code + '\'' +
                ", status=" + status +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    public String getFilterString() {
        // The filter matches the unmasked send code, and a null code is returned as null.
        return this.send_code;
    }

}
