/*
 * Serializable record of one settlement: commission and settle amounts as doubles and as
 * preformatted strings, a minimum free commission amount, settle order id and time, a cash send
 * date, a net amount string and a CardInfoNew. It has only accessors, so nothing keeps the numeric
 * and string forms of an amount in step.
 */
package com.velvafen.mobile.android.pojo.account;

import java.io.Serializable;

public class SettlementInfo implements Serializable {
    /**
     * Fixed so the stream identifier does not shift when fields are added; changing it makes
     * previously written streams fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private double commissionAmount;
    private String cashSendDate;
    private double minFreeCommissionAmount;
    private long settleOrderId;
    private long settleTime;
    private double settleAmount;
    /**
     * Text forms of commissionAmount and settleAmount, set independently of the doubles.
     */
    private String commissionAmountStr;
    private String settleAmountStr;

    /**
     * Serialized along with this object, so a non-null value needs CardInfoNew to be Serializable,
     * or writeObject throws NotSerializableException.
     */
    private CardInfoNew cardInfoNew;
    private String netAmount;

    public double getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(double commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public String getCashSendDate() {
        return cashSendDate;
    }

    public void setCashSendDate(String cashSendDate) {
        this.cashSendDate = cashSendDate;
    }

    public double getMinFreeCommissionAmount() {
        return minFreeCommissionAmount;
    }

    public void setMinFreeCommissionAmount(double minFreeCommissionAmount) {
        this.minFreeCommissionAmount = minFreeCommissionAmount;
    }

    public long getSettleOrderId() {
        return settleOrderId;
    }

    public void setSettleOrderId(long settleOrderId) {
        this.settleOrderId = settleOrderId;
    }

    public long getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(long settleTime) {
        this.settleTime = settleTime;
    }

    public double getSettleAmount() {
        return settleAmount;
    }

    public void setSettleAmount(double settleAmount) {
        this.settleAmount = settleAmount;
    }

    public CardInfoNew getCardInfoNew() {
        return cardInfoNew;
    }

    public void setCardInfoNew(CardInfoNew cardInfoNew) {
        this.cardInfoNew = cardInfoNew;
    }

    public String getCommissionAmountStr() {
        return commissionAmountStr;
    }

    public void setCommissionAmountStr(String commissionAmountStr) {
        this.commissionAmountStr = commissionAmountStr;
    }

    public String getSettleAmountStr() {
        return settleAmountStr;
    }

    public void setSettleAmountStr(String settleAmountStr) {
        this.settleAmountStr = settleAmountStr;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }
}
