/*
 * Holds a payment type and a raw result object, and isPaySuccess interprets the result according
 * to the type.
 */
package com.velvafen.mobile.delivery.event;

import android.text.TextUtils;

import com.pelbeza.commons.tools.DevUtil;

public class PayResultEvent {

    public static final int TYPE_WXPAY = 1;
    public static final int TYPE_ALIPAY = 2;
    private int payType = 0;
    private Object payResult;

    public PayResultEvent(int payType, Object payResult) {
        this.payType = payType;
        this.payResult = payResult;
    }

    private Object getPayResult() {
        return payResult;
    }

    private boolean isAliPay() {
        return payType == TYPE_ALIPAY;
    }


    public int getPayType() {
        return payType;
    }

    /**
     * For TYPE_ALIPAY, the result must be a String and counts as success only when it equals
     * "9000" or "8000". For any other type, including the default 0, the result is unboxed as an
     * int and only 0 succeeds. A result of the wrong type throws ClassCastException, and a null
     * result in the int branch throws NullPointerException.
     */
    public boolean isPaySuccess() {
        boolean result = true;
        int wxResult = -1;
        String alipayResult = "";
        if (isAliPay()) {
            alipayResult = (String) getPayResult();
            DevUtil.d("qw", "alipayResult " + alipayResult);
            result = TextUtils.equals(alipayResult, "9000")
                    || TextUtils.equals(alipayResult, "8000");
        } else {
            wxResult = (int) getPayResult();
            DevUtil.d("qw", "wxResult " + wxResult);
            result = wxResult == 0;
        }
        return result;
    }

    public boolean isWxPay() {
        return payType == TYPE_WXPAY;
    }

    public void setPayResult(Object payResult) {
        this.payResult = payResult;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
