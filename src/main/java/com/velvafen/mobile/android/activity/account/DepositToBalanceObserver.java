package com.velvafen.mobile.android.activity.account;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.pelbeza.commons.tools.ToastUtil;

/**
 * Once the deposit is moved to the balance, shows the server's message (a default text when it
 * sends none) and closes the screen.
 */
class DepositToBalanceObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityDeposit2Amount activity;

    DepositToBalanceObserver(ActivityDeposit2Amount activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        String message = body.getContent();
        ToastUtil.show(TextUtils.isEmpty(message) ? "押金转余额成功" : message);
        activity.finish();
    }
}
