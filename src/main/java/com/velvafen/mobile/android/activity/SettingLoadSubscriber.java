package com.velvafen.mobile.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.BaseException;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/**
 * Keeps the contract link of the help centre's settings; the contract entry shows when the courier
 * still has to sign (need_sign 0) and a link came back. A failure leaves the entry hidden.
 */
class SettingLoadSubscriber extends ResponseSubscriber<ResponseBody> {
    private final ActivitySetting activity;

    SettingLoadSubscriber(ActivitySetting activity, MvpView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        int need_sign = body.getContentChildAs("need_sign", Integer.class);
        activity.contractUrl = body.getContentChildAsString("contract_url");
        if (need_sign == 0 && !TextUtils.isEmpty(activity.contractUrl)) {
            activity.myContract.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(BaseException e) {
    }
}
