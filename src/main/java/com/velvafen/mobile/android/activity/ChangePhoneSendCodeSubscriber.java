package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.utils.VerifyCodeUtil;
import com.lidroid.xutils.exception.BaseException;

/**
 * The new number's code went out through the voice-enabled path: the SMS countdown starts; on
 * failure the send button is enabled again.
 */
class ChangePhoneSendCodeSubscriber extends ProgressSubscriber<ResponseBody> {
    private final ActivityChangePhone activity;

    ChangePhoneSendCodeSubscriber(ActivityChangePhone activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        VerifyCodeUtil.makeSmsTime(60, activity.handler, activity.btnCode, activity.ettPhone.getText().toString(), false);
    }

    @Override
    public void onFailure(BaseException ex) {
        super.onFailure(ex);
        activity.btnCode.setEnabled(true);
    }
}
