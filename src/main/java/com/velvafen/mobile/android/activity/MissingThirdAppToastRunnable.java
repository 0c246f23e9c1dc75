package com.velvafen.mobile.android.activity;

import com.pelbeza.commons.tools.ToastUtil;

/**
 * The third-party app the page asked for is not installed: its toast is shown.
 */
class MissingThirdAppToastRunnable implements Runnable {
    final ActivityWebView activity;
    final String toast;

    MissingThirdAppToastRunnable(ActivityWebView activity, String toast) {
        this.activity = activity;
        this.toast = toast;
    }

    @Override
    public void run() {
        ToastUtil.show(toast);
    }
}
