/*
 * Public-field holder pairing an int amount with a charge-type string.
 */
package com.velvafen.mobile.delivery.pojo;

public class AmountPay {
  /**
   * 金额
   */
  public int amount;

  public String dadaDepositChargeType;
}
