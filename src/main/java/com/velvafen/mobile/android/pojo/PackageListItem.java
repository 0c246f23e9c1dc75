/*
 * Holds one package row with a delivery number, order id, send code, status and remark. It can be
 * filtered through getFilterString and stored in serialized form, and getHiddenSendCode masks the
 * send code for display.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

import com.velvafen.mobile.delivery.samecity.filter.FilterItem;

import java.io.Serializable;

public class PackageListItem implements FilterItem, Serializable {

    /**
     * Several constants share values: ERROR and WAIT_STICK are 0, and STICK and WAIT_PICK are 1. A
     * status of 0 or 1 therefore cannot be told apart by value alone.
     */
    public static final int ERROR = 0;
    public static final int WAIT_STICK = 0;
    public static final int STICK = 1;
    public static final int WAIT_PICK = 1;
    public static final int PICKED = 2;
    public static final int CANCEL = 3;

    private String jd_delivery_no;
    private long order_id;
    private String send_code;
    private int status;
    private String remark;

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
     * A null or empty send code, or one under 4 characters, gives six stars. Otherwise characters
     * 2 and 3 are starred and # is put in front, so 123456 becomes #12**56.
     */
    public String getHiddenSendCode() {
        if (TextUtils.isEmpty(send_code) || send_code.length() < 4) {
            return "******";
        } else {
            StringBuffer stringBuffer = new StringBuffer(send_code);
            stringBuffer.setCharAt(2, '*');
            stringBuffer.setCharAt(3, '*');
            stringBuffer.insert(0, "#");
            return stringBuffer.toString();
        }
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
        // Filtering matches on the raw send code, not the masked one, and gets null when the code
        // is unset.
        return send_code;
    }
}
