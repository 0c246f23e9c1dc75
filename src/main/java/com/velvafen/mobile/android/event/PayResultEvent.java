/*
 * Carries a payment type and a raw result object, and decides success according to the type.
 */
package com.velvafen.mobile.android.event;

import android.text.TextUtils;

import com.pelbeza.commons.tools.DevUtil;

/**
 * 支付回调
 *
 */
public class PayResultEvent {


    public static final int TYPE_WXPAY = 1;
    public static final int TYPE_ALIPAY = 2;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 0 matches neither TYPE_WXPAY nor TYPE_ALIPAY, so an unset type falls into the integer branch
     * of isPaySuccess.
     */
    private int payType = 0;


    public void setPayResult(Object payResult) {
        this.payResult = payResult;
    }

    private Object payResult;

    public PayResultEvent(int payType, Object payResult) {
        this.payType = payType;
        this.payResult = payResult;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Private, like isAliPay, so outside callers read the result only through isPaySuccess.
     */
    private Object getPayResult() {
        return payResult;
    }

    public boolean isWxPay() {
        return payType == TYPE_WXPAY;
    }

    private boolean isAliPay() {
        return payType == TYPE_ALIPAY;
    }

    /**
     * For TYPE_ALIPAY the result must be a String, and success means it equals "9000" or "8000". A
     * null string gives false through TextUtils.equals. Every other type, 0 included, needs an
     * Integer result: 0 means success, and a null result throws on unboxing.
     */
    public boolean isPaySuccess() {
        if (isAliPay()) {
            String result = (String) getPayResult();
            DevUtil.d("qw", "alipayResult " + result);
            return TextUtils.equals(result, "9000") || TextUtils.equals(result, "8000");
        } else {
            int result = (Integer) getPayResult();
            DevUtil.d("qw", "wxResult " + result);
            return result == 0;
        }
    }

}
