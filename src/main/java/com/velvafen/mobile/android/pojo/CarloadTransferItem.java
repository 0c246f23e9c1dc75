/*
 * Represents one transfer entry whose send code doubles as its filter string. isTransfer is true
 * only for status 1.
 */
package com.velvafen.mobile.android.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvafen.mobile.delivery.samecity.filter.FilterItem;

import java.io.Serializable;

public class CarloadTransferItem implements FilterItem, Serializable {

    /**
     * jd_order_no : 456123
     * order_id : 16889
     * status : 1，2
     */
    private final int TRANSFER = 1;

    private String jd_order_no;
    private long order_id;
    private int status;
    /**
     * Through fastjson, the JSON key send_code is bound to this camel-case field, while the other
     * fields use the JSON key as their own name.
     */
    @JSONField(name = "send_code")
    private String sendCode;

    public String getJd_order_no() {
        return jd_order_no;
    }

    public void setJd_order_no(String jd_order_no) {
        this.jd_order_no = jd_order_no;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getFilterString() {
        return sendCode;
    }

    /**
     * The sample comment lists 1 and 2 as status values, and 2 or any other value makes this
     * false.
     */
    public boolean isTransfer() {
        return this.status == TRANSFER;
    }

    public String getSendCode() {
        return sendCode;
    }

    public void setSendCode(String sendCode) {
        this.sendCode = sendCode;
    }
}
