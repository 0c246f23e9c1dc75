/*
 * Carries the recharge amount as a string, stored exactly as passed.
 */
package com.velvafen.mobile.android.event;

public class DepositRechargeSuccessEvent {
    public String amount;

    public DepositRechargeSuccessEvent(String amount) {
        this.amount = amount;
    }
}
