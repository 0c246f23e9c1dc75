/*
 * Holds the data for paying one order by QR code (amount, qrCode link, tradeNum, jdOrderNo, sender
 * name and expiry) through plain getters and setters. Unlike the other classes in this package, it
 * does not implement Serializable.
 */
package com.velvafen.mobile.android.pojo.jdzs;

public class QrCodeInfo {
    /**
     * A double, unlike the String amounts in FeeCalculateResult, so binary floating-point rounding
     * applies.
     */
    private double amount;// 订单金额
    private String qrCode;//二维码链接
    private String tradeNum;//交易流水号
    private String jdOrderNo;//物流单号
    private String senderName;//发货商家名称
    /**
     * Kept as unparsed text; nothing here compares it with the current time.
     */
    private String expireTime;//失效时间

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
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

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
