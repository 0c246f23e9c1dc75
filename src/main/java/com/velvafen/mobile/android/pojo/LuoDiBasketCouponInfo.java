/*
 * Holds the display data of one coupon as plain string fields with getters and setters: two header
 * texts, an amount, a title, a link and a validity text. Nothing is computed or checked, and every
 * field stays null until its setter runs.
 */
package com.velvafen.mobile.android.pojo;

/**
 * 裸递优惠券Bean
 *
 */
public class LuoDiBasketCouponInfo {

    private String couponHeader1;
    private String couponHeader2;
    /**
     * The amount is a String, so it is kept and returned as text, with no numeric parsing or
     * rounding done here.
     */
    private String couponMoney;
    private String couponTitle;
    private String couponUrl;
    private String couponValidity;

    public String getCouponHeader1() {
        return couponHeader1;
    }

    public void setCouponHeader1(String couponHeader1) {
        this.couponHeader1 = couponHeader1;
    }

    public String getCouponHeader2() {
        return couponHeader2;
    }

    public void setCouponHeader2(String couponHeader2) {
        this.couponHeader2 = couponHeader2;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponValidity() {
        return couponValidity;
    }

    public void setCouponValidity(String couponValidity) {
        this.couponValidity = couponValidity;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }
}
