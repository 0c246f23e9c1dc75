/*
 * Holds the result of checking several orders at once before receipt: one batch id, a combined
 * cost, a fee breakdown for each order, and the orders that did not pass. Every getter returns
 * exactly what its setter stored. Nothing is computed or validated here, and money values stay as
 * text, so any totalling or formatting is done by the code that reads them.
 */
package com.velvafen.mobile.land.pojo.fetch;

import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorDetail;

import java.util.List;

/**
 * 确认接收-多单信息
 */
public class BatchOrderCheckInfo {

    /**
     * The combined cost is not derived from feeList here, so a caller that changes the list must
     * set this value again itself.
     */
    private String allCost;
    private String batchId;
    private List<OrderCheckTotalFee> feeList;
    /**
     * Orders rejected by the check; this is null until set, so readers meet either null or
     * whatever list was stored, possibly empty.
     */
    private List<ErrorDetail> unPassList;

    public String getAllCost() {
        return allCost;
    }

    public String getBatchId() {
        return batchId;
    }

    public List<OrderCheckTotalFee> getFeeList() {
        return feeList;
    }

    public List<ErrorDetail> getUnPassList() {
        return unPassList;
    }

    public void setAllCost(String allCost) {
        this.allCost = allCost;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getFeeList.
     */
    public void setFeeList(List<OrderCheckTotalFee> feeList) {
        this.feeList = feeList;
    }

    public void setUnPassList(List<ErrorDetail> unPassList) {
        this.unPassList = unPassList;
    }

    /**
     * Fee breakdown for one order: every amount is text, and paymentType is a bare int that starts
     * at 0 and has no named values in this class.
     */
    public static class OrderCheckTotalFee {
        private String basicFreight;
        private String discount;
        private String insuranceFee;
        private String orderNo;
        private String packingFee;
        private int paymentType;
        private String totalCost;

        public String getBasicFreight() {
            return basicFreight;
        }

        public String getDiscount() {
            return discount;
        }

        public String getInsuranceFee() {
            return insuranceFee;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPackingFee() {
            return packingFee;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setBasicFreight(String basicFreight) {
            this.basicFreight = basicFreight;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setInsuranceFee(String insuranceFee) {
            this.insuranceFee = insuranceFee;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPackingFee(String packingFee) {
            this.packingFee = packingFee;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }
    }
}
