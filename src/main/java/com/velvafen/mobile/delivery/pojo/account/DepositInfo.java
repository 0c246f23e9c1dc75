/*
 * Holds the deposit overview: the current deposit amount as text, a link for deposit details, the
 * list of deposit levels and the state of any refund. It only stores values, and no field is
 * checked or defaulted, so each getter may return null.
 */
package com.velvafen.mobile.delivery.pojo.account;

import java.util.List;

public class DepositInfo {
    private String deposit;
    private String depositInfoUri;
    private List<DepositLevelInfos> levelInfos;
    private RefundStatus refundDetail;

    public String getDeposit() {
        return deposit;
    }

    public String getDepositInfoUri() {
        return depositInfoUri;
    }

    public List<DepositLevelInfos> getLevelInfos() {
        return levelInfos;
    }

    public RefundStatus getRefundDetail() {
        return refundDetail;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDepositInfoUri(String depositInfoUri) {
        this.depositInfoUri = depositInfoUri;
    }

    public void setLevelInfos(List<DepositLevelInfos> levelInfos) {
        this.levelInfos = levelInfos;
    }

    public void setRefundDetail(RefundStatus refundDetail) {
        this.refundDetail = refundDetail;
    }

}
