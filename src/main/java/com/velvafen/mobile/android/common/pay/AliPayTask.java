package com.velvafen.mobile.android.common.pay;

import android.app.Activity;

import com.velvafen.mobile.android.alipay.AlipayHandler;

import java.lang.ref.WeakReference;

/**
 * Receives the Alipay SDK's result for a pay screen (AlipayHandler posts the PayResultEvent) and
 * tells the screen whether it succeeded.
 */
public class AliPayTask extends AlipayHandler {

    private final WeakReference<Activity> activity;

    public AliPayTask(Activity activity, final OnViewCallback callback) {
        super(activity, (isSuccess, payStatus) -> {
            if (isSuccess) {
                callback.showPaySuccessTip();
            } else {
                callback.showPayFailTip();
            }
        });
        this.activity = new WeakReference<>(activity);
    }

    /** The paying screen, or null once it is gone. */
    public Activity getActivity() {
        return activity.get();
    }

    public interface OnViewCallback {
        void showPayFailTip();

        void showPaySuccessTip();
    }
}
