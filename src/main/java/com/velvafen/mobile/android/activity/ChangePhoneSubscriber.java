package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.tools.ToastUtil;

/**
 * The phone number is changed: the courier is logged out on the server and locally, to log in
 * again with the new number, and the screen closes.
 */
class ChangePhoneSubscriber extends ProgressSubscriber<ResponseBody> {
    private final ActivityChangePhone activity;

    ChangePhoneSubscriber(ActivityChangePhone activity, BaseView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        ToastUtil.showSuccess("更换手机号成功");
        activity.changePhoneService.logout(Transporter.getUserId(), activity, true);
        Transporter.logout(activity);
        activity.finish();
    }
}
