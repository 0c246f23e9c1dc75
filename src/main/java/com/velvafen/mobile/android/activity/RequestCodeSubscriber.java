package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.utils.VerifyCodeUtil;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;

/**
 * The current number's code went out: the SMS countdown starts; on
 * failure the send button is enabled again.
 */
class RequestCodeSubscriber extends ProgressSubscriber<ResponseBody> {
    private final ActivityIdentityVerify activity;

    RequestCodeSubscriber(ActivityIdentityVerify activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        VerifyCodeUtil.makeSmsTime(60, activity.handler, activity.btnCode, Transporter.getUserPhone(), false);
    }

    @Override
    public void onFailure(BaseException ex) {
        super.onFailure(ex);
        activity.btnCode.setEnabled(true);
    }
}
