/*
 * Describes one transfer entry by order number, order id, send code and an integer status. It
 * filters on the send code and is Serializable.
 */
package com.velvafen.mobile.delivery.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvafen.mobile.delivery.samecity.filter.FilterItem;

import java.io.Serializable;

public class CarloadTransferItem implements FilterItem,Serializable {

    private String jd_order_no;
    private long order_id;
    /**
     * fastjson maps the JSON key send_code onto this camel-case field, unlike the snake_case
     * fields beside it.
     */
    @JSONField(name = "send_code")
    private String sendCode;

    private int status;
    private final int TRANSFER = 1;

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

    @Override public String getFilterString() {
        return sendCode;
    }

    /**
     * True only for status 1; the int default of 0 and any other value give false.
     */
    public boolean isTransfer() {
        return status == TRANSFER;
    }

    public String getSendCode() {
        return sendCode;
    }

    public void setSendCode(String sendCode) {
        this.sendCode = sendCode;
    }
}
