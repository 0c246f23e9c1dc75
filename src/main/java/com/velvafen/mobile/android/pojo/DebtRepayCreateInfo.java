/*
 * Holds an amount and a charge URI, both as strings with no parsing or checks.
 */
package com.velvafen.mobile.android.pojo;

public class DebtRepayCreateInfo {

    /**
     * The amount is kept as a string, so no numeric rounding or parsing happens here.
     */
    private String amount_charging;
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
