package com.velvafen.mobile.android.pojo;

/**
 * The server's answer for one express order number that was to be bound while collecting parcels:
 * whether it was bound (status) and, when not, why (msg).
 */
public class JDContinueOrderBindFail {

    private String jd_order_no;
    private boolean status;
    private String msg;

    public String getJd_order_no() {
        return jd_order_no;
    }

    public void setJd_order_no(String jd_order_no) {
        this.jd_order_no = jd_order_no;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
