package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.utils.VerifyCodeUtil;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.ViewUtils;

/**
 * The current number's code was sent: call type 3 (voice) starts the voice countdown, any other type the
 * SMS countdown; on failure the tapped control is enabled again.
 */
class SendCodeSubscriber extends ProgressSubscriber<ResponseBody> {
    private final ActivityIdentityVerify activity;
    private final int callType;

    SendCodeSubscriber(ActivityIdentityVerify activity, int callType) {
        super(activity);
        this.activity = activity;
        this.callType = callType;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        String phone = Transporter.getUserPhone();
        if (callType == 3) {
            VerifyCodeUtil.makeVoiceTime(60, activity.handler, activity.txtVoiceCode, phone);
        } else {
            VerifyCodeUtil.makeSmsTime(60, activity.handler, activity.btnCode, phone, false);
        }
    }

    @Override
    public void onFailure(BaseException ex) {
        super.onFailure(ex);
        ViewUtils.setEnabled(callType == 3 ? activity.txtVoiceCode : activity.btnCode, true);
    }
}
