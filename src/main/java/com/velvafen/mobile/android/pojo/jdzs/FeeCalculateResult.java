/*
 * Holds the fee breakdown for one delivery, keyed by deliveryId and jdOrderNo, as a Serializable
 * bean used only through getters and setters. Every amount is kept as a String, so nothing is
 * parsed or summed here, and callers must convert values before doing arithmetic.
 */
package com.velvafen.mobile.android.pojo.jdzs;

import java.io.Serializable;

public class FeeCalculateResult implements Serializable {

    /**
     * A primitive long, so an unset ID reads as 0 rather than null.
     */
    private long deliveryId;//订单ID
    private String jdOrderNo;//订单号
    private String senderName;//发货商家名称
    /**
     * Fee fields stay null until set and hold whatever text was supplied; no number format or sign
     * is checked.
     */
    private String basicFee;//基础费用
    private String insuranceFee; //保险费用
    private String packageFee;  //包装费用
    private String homeFee;//上门费用
    /**
     * Stored as given and not derived from the fee fields above, so nothing keeps it consistent
     * with them.
     */
    private String totalAmount;//物品总价
    /**
     * A String here, while MaterialsDetail holds discount as a double.
     */
    private String discount;//优惠费用

    public long getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getJdOrderNo() {
        return jdOrderNo;
    }

    public void setJdOrderNo(String jdOrderNo) {
        this.jdOrderNo = jdOrderNo;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getBasicFee() {
        return basicFee;
    }

    public void setBasicFee(String basicFee) {
        this.basicFee = basicFee;
    }

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public String getPackageFee() {
        return packageFee;
    }

    public void setPackageFee(String packageFee) {
        this.packageFee = packageFee;
    }

    public String getHomeFee() {
        return homeFee;
    }

    public void setHomeFee(String homeFee) {
        this.homeFee = homeFee;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
