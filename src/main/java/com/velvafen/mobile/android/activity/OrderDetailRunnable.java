package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.pojo.netty.Transporter;

/**
 * Opens the detail screen of the order the page names, for the logged-in courier.
 */
class OrderDetailRunnable implements Runnable {
    final ActivityWebView.NativeJsInterface bridge;
    final long orderId;

    OrderDetailRunnable(ActivityWebView.NativeJsInterface bridge, long orderId) {
        this.bridge = bridge;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        ActivityWebView activity = bridge.host();
        activity.apiService.openOrderDetail(orderId, Transporter.getUserId(), activity, 0, null);
    }
}
