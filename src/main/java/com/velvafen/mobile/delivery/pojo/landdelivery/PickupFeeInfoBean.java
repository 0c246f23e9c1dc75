/*
 * Holds the pickup fee breakdown of a land package order as pairs of strings: four amounts
 * (penalty, customer pay, difference, supplier recheck) and a description for each. Every field is
 * a String with a getter and setter, so amounts arrive and leave as text and must be parsed before
 * any arithmetic. Nothing here converts, checks or relates the values.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery;

import java.io.Serializable;

public class PickupFeeInfoBean implements Serializable {

    /**
     * penalty_amount : 0
     * customer_pay_amount : 0
     * diff_amount : 0
     */
    private String penalty_amount;
    private String customer_pay_amount;
    private String diff_amount;
    /**
     * Parsing an amount such as "0" with new BigDecimal gives zero, while null throws
     * NullPointerException and empty text throws NumberFormatException, so check before
     * converting.
     */
    private String supplier_recheck_amount;
    /**
     * Each amount has a _desc companion holding its text; the two are set independently, so
     * changing an amount leaves its description untouched.
     */
    private String penalty_amount_desc;
    private String supplier_recheck_amount_desc;
    private String diff_amount_desc;
    private String customer_pay_amount_desc;

    public String getCustomer_pay_amount_desc() {
        return customer_pay_amount_desc;
    }

    public void setCustomer_pay_amount_desc(String customer_pay_amount_desc) {
        this.customer_pay_amount_desc = customer_pay_amount_desc;
    }


    public String getDiff_amount_desc() {
        return diff_amount_desc;
    }

    public void setDiff_amount_desc(String diff_amount_desc) {
        this.diff_amount_desc = diff_amount_desc;
    }

    public String getSupplier_recheck_amount_desc() {
        return supplier_recheck_amount_desc;
    }

    public void setSupplier_recheck_amount_desc(String supplier_recheck_amount_desc) {
        this.supplier_recheck_amount_desc = supplier_recheck_amount_desc;
    }


    public String getPenalty_amount_desc() {
        return penalty_amount_desc;
    }

    public void setPenalty_amount_desc(String penalty_amount_desc) {
        this.penalty_amount_desc = penalty_amount_desc;
    }


    public String getSupplier_recheck_amount() {
        return supplier_recheck_amount;
    }

    public void setSupplier_recheck_amount(String supplier_recheck_amount) {
        this.supplier_recheck_amount = supplier_recheck_amount;
    }

    public String getPenalty_amount() {
        return penalty_amount;
    }

    public void setPenalty_amount(String penalty_amount) {
        this.penalty_amount = penalty_amount;
    }

    public String getCustomer_pay_amount() {
        return customer_pay_amount;
    }

    public void setCustomer_pay_amount(String customer_pay_amount) {
        this.customer_pay_amount = customer_pay_amount;
    }

    public String getDiff_amount() {
        return diff_amount;
    }

    public void setDiff_amount(String diff_amount) {
        this.diff_amount = diff_amount;
    }
}
