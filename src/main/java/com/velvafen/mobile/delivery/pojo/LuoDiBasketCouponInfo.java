/*
 * Carries the display data of one coupon: amount, two header lines, title, validity text and a
 * link, each kept as a plain String with getters and setters and no logic of its own.
 */
package com.velvafen.mobile.delivery.pojo;

public class LuoDiBasketCouponInfo {
    /**
     * The amount is text, not a number, so it is returned exactly as set with no parsing, rounding
     * or currency handling.
     */
    private String couponMoney;
    private String couponHeader1;
    private String couponHeader2;
    private String couponTitle;
    private String couponValidity;
    private String couponUrl;

    /**
     * Leaves every field null until its setter runs.
     */
    public LuoDiBasketCouponInfo() {
    }

    public String getCouponHeader1() {
        return couponHeader1;
    }

    public String getCouponHeader2() {
        return couponHeader2;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getCouponValidity() {
        return couponValidity;
    }

    public void setCouponHeader1(String couponHeader1) {
        this.couponHeader1 = couponHeader1;
    }

    public void setCouponHeader2(String couponHeader2) {
        this.couponHeader2 = couponHeader2;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setCouponValidity(String couponValidity) {
        this.couponValidity = couponValidity;
    }
}
