package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.alipay.AlipayHandler;

/**
 * Hands the Alipay result status back to the page's callback.
 */
class AliPayResultCallback implements AlipayHandler.Callback {
    final ActivityWebView activity;

    AliPayResultCallback(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public void afterPay(boolean isSuccess, String payStatus) {
        if (activity.webView != null) {
            activity.webView.loadUrl("javascript:onAndroidAliPayCallBack('" + payStatus + "')");
        }
    }
}
