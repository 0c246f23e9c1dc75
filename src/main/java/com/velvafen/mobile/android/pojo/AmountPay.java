/*
 * Carries an amount with a charge type string and has no logic of its own.
 */
package com.velvafen.mobile.android.pojo;

public class AmountPay {
    public int amount;
    public String dadaDepositChargeType;
}
