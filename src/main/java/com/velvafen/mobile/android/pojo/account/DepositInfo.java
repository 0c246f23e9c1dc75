/*
 * Groups the deposit total, an intro URI, a RefundStatus and a list of DepositLevelInfos into one
 * value. It implements neither Serializable nor Parcelable, unlike its neighbours, so it cannot be
 * put into an Intent extra as it is.
 */
package com.velvafen.mobile.android.pojo.account;

import java.util.List;

/**
 * 押金基本信息
 */


public class DepositInfo {

    /**
     * 押金总额
     */
    private String deposit;
    /**
     * 押金介绍Uri
     */
    private String depositInfoUri;
    /**
     * 退款状态
     */
    private RefundStatus refundDetail;
    /**
     * 押金等级信息
     */
    private List<DepositLevelInfos> levelInfos;

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getDepositInfoUri() {
        return depositInfoUri;
    }

    public void setDepositInfoUri(String depositInfoUri) {
        this.depositInfoUri = depositInfoUri;
    }

    public RefundStatus getRefundDetail() {
        return refundDetail;
    }

    public void setRefundDetail(RefundStatus refundDetail) {
        this.refundDetail = refundDetail;
    }

    public List<DepositLevelInfos> getLevelInfos() {
        return levelInfos;
    }

    public void setLevelInfos(List<DepositLevelInfos> levelInfos) {
        this.levelInfos = levelInfos;
    }
}
