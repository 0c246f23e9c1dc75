package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.utils.VerifyCodeUtil;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.ViewUtil;

/**
 * The new number's code was sent: sms type 3 (voice) starts the voice countdown, any other type the
 * SMS countdown; on failure the tapped control is enabled again.
 */
class ChangePhoneVerifyCodeSubscriber extends ProgressSubscriber<ResponseBody> {
    private final ActivityChangePhone activity;
    private final int smsType;

    ChangePhoneVerifyCodeSubscriber(ActivityChangePhone activity, int smsType) {
        super(activity);
        this.activity = activity;
        this.smsType = smsType;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        String phone = activity.ettPhone.getText().toString();
        if (smsType == 3) {
            VerifyCodeUtil.makeVoiceTime(60, activity.handler, activity.txtVoiceCode, phone);
        } else {
            VerifyCodeUtil.makeSmsTime(60, activity.handler, activity.btnCode, phone, false);
        }
    }

    @Override
    public void onFailure(BaseException ex) {
        super.onFailure(ex);
        ViewUtil.setEnabled(smsType == 3 ? activity.txtVoiceCode : activity.btnCode, true);
    }
}
