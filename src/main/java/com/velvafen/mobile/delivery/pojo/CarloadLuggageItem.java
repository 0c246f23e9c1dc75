/*
 * Describes one luggage entry with an order number, a send code, a package count, a remark and a
 * pass flag. It can be filtered by send code through FilterItem and stored wherever Serializable
 * is accepted.
 */
package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.samecity.filter.FilterItem;

import java.io.Serializable;

public class CarloadLuggageItem implements FilterItem,Serializable{
    public final static int PASSED = 1;
    public final static int UNPASS = 0;

    private String jd_order_no;
    private String send_code;
    /**
     * Starts as PASSED, so isAvailable is true until setIs_passed gives another value such as
     * UNPASS.
     */
    private int is_passed = PASSED;
    private String remark;
    private int package_num;

    public String getJd_order_no() {
        return jd_order_no;
    }

    public void setJd_order_no(String jd_order_no) {
        this.jd_order_no = jd_order_no;
    }

    public int getIs_passed() {
        return is_passed;
    }

    public void setIs_passed(int is_passed) {
        this.is_passed = is_passed;
    }

    public boolean isAvailable() {
        return is_passed == PASSED;
    }

    public String getSend_code() {
        return send_code;
    }

    public void setSend_code(String send_code) {
        this.send_code = send_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPackage_num() {
        return package_num;
    }

    public void setPackage_num(int package_num) {
        this.package_num = package_num;
    }

    /**
     * Filtering matches on send_code, which is null until it is set.
     */
    @Override public String getFilterString() {
        return send_code;
    }
}
