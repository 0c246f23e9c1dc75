/*
 * Serializable record for one cash settlement entry. The entry holds a numeric settlement order id
 * and the amount, commission fee, time, status, content and status colour, all kept as strings,
 * with plain accessors and no checks or conversion.
 */
package com.velvafen.mobile.delivery.pojo.account;

import java.io.Serializable;

public class CashInfoNew implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private long settleOrderId;
    /**
     * The amounts and time are kept as strings, so this class does no arithmetic and no date
     * parsing.
     */
    private String actualAmount, commissionFee, time, status, content, statusColor;

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getCommissionFee() {
        return commissionFee;
    }

    public void setCommissionFee(String commissionFee) {
        this.commissionFee = commissionFee;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSettleOrderId() {
        return settleOrderId;
    }

    public void setSettleOrderId(long settleOrderId) {
        this.settleOrderId = settleOrderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
