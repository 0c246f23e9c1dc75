package com.velvafen.mobile.android.activity.account;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.pelbeza.commons.tools.ToastUtil;

/**
 * Once the bank card is added, shows the server's message when there is one and returns RESULT_OK
 * to the caller.
 */
class AddBankCardObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityAddBankCard activity;

    AddBankCardObserver(ActivityAddBankCard activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        if (!TextUtils.isEmpty(body.getContent())) {
            ToastUtil.show(body.getContent());
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
