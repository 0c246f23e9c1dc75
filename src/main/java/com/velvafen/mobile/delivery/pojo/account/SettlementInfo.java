/*
 * A serializable record of one settlement. It holds the settlement id and time, the settled and
 * deducted amounts as numbers, related figures as preformatted strings, a payout date, a fee-free
 * threshold and an attached bank card. It has no logic: values pass through the setters and
 * getters unchanged.
 */
package com.velvafen.mobile.delivery.pojo.account;

import java.io.Serializable;

public class SettlementInfo implements Serializable {

    /**
     * Kept fixed so that saved or transmitted instances still deserialize after compatible edits.
     * Changing it makes previously serialized data unreadable by this class.
     */
    private static final long serialVersionUID = 1L;

    //结算id
    private long settleOrderId;
    //结算时间
    private long settleTime;
    //结算金额
    private double settleAmount;
    //平台扣款
    private double commissionAmount;
    //打款日
    private String cashSendDate;
    //免手续费额度
    private double minFreeCommissionAmount;
    //完税后到账金额
    private String netAmount;
    //个人银行卡
    private CardInfoNew cardInfoNew;
    //平台服务费
    private String commissionAmountStr;
    //已提现总额
    private String settleAmountStr;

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

    /**
     * settleAmount and commissionAmount are doubles, so decimal amounts may not be exact. The Str
     * fields hold separate text that this class never derives from them.
     */
    public double getSettleAmount() {
        return settleAmount;
    }

    public void setSettleAmount(double settleAmount) {
        this.settleAmount = settleAmount;
    }

    public CardInfoNew getCardInfoNew() {
        return cardInfoNew;
    }

    /**
     * Java serialization writes this field too, so serializing a SettlementInfo throws
     * NotSerializableException unless the card object is null or itself serializable.
     */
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
