/*
 * Holds one order offer: its id, the transporter id, earnings, deliver time left, the accept
 * period text and a flag for hiding the price. Fields are set and read through accessors only,
 * with no checks, and they default to 0, false or null when never set.
 */
package com.velvafen.mobile.delivery.pojo;

public class UniquePassiveOrder {
    private long orderId;
    private int transporterId; // 接单ID
    private double earnings; // 收益
    private int deliverTimeLeft; // 规定送出时间
    private String acceptPeriodString; // 当前可抢单时段
    private boolean hidePrice;//是否隐藏钱数

    public String getAcceptPeriodString() {
        return acceptPeriodString;
    }

    public int getDeliverTimeLeft() {
        return deliverTimeLeft;
    }

    public double getEarnings() {
        return earnings;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getTransporterId() {
        return transporterId;
    }

    /**
     * The flag is only stored; getEarnings returns the amount whatever this says, so callers must
     * check hidePrice themselves before showing it.
     */
    public boolean isHidePrice() {
        return hidePrice;
    }

    public void setAcceptPeriodString(String acceptPeriodString) {
        this.acceptPeriodString = acceptPeriodString;
    }

    public void setDeliverTimeLeft(int deliverTimeLeft) {
        this.deliverTimeLeft = deliverTimeLeft;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }
}
