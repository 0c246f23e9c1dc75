/*
 * Holds the amount to repay as a string and the link to pay it with, both exactly as received and
 * unparsed.
 */
package com.velvafen.mobile.delivery.pojo;

/**
 * 账户还款信息
 */

public class DebtRepayCreateInfo {
    //还款金额
    private String amount_charging;

    //支付链接
    private String charge_uri;

    public String getAmount_charging() {
        return amount_charging;
    }

    public void setAmount_charging(String amount_charging) {
        this.amount_charging = amount_charging;
    }

    public String getCharge_uri() {
        return charge_uri;
    }

    public void setCharge_uri(String charge_uri) {
        this.charge_uri = charge_uri;
    }
}
