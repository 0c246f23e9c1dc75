package com.velvafen.mobile.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the WeChat pay or share result ("status") back to the page's callback.
 */
class WxResultReceiver extends BroadcastReceiver {
    final ActivityWebView activity;

    WxResultReceiver(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("status", 0);
        if (ActivityWebView.wxPayAction.equals(intent.getAction())) {
            activity.webView.loadUrl("javascript:onAndroidWxPayCallBack('" + code + "')");
        } else if (ActivityWebView.wxShareAction.equals(intent.getAction())) {
            activity.webView.loadUrl("javascript:androidShareCallback('" + code + "')");
        }
    }
}
