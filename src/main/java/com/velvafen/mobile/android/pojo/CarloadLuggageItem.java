/*
 * Represents one checked luggage entry, filtered by its send code through the FilterItem
 * interface. isAvailable reports whether is_passed equals PASSED.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.delivery.samecity.filter.FilterItem;

import java.io.Serializable;

public class CarloadLuggageItem implements FilterItem, Serializable {

    /**
     * send_code : 789456
     * is_passed : 0
     * remark : 朋友吃了
     */
    public static final int PASSED = 1;
    public static final int UNPASS = 0;

    private String jd_order_no;
    /**
     * The field starts as PASSED, so an object whose is_passed is never set counts as available.
     * Only an explicit value such as UNPASS marks it otherwise.
     */
    private int is_passed = PASSED;
    private String send_code;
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

    /**
     * Any value other than 1 counts as unavailable, not just UNPASS.
     */
    public boolean isAvailable() {
        return this.is_passed == PASSED;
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

    @Override
    public String getFilterString() {
        return send_code;
    }
}
