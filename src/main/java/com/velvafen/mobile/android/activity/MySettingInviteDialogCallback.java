package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.tools.ToastUtil;

/**
 * The invite code dialog of ActivityMySetting, confirmed (index 0): the typed code goes out as a BD
 * invite code (type 1) or as a courier's invite code (type 2, with the device identifiers that the
 * invite accept call sends); an empty field only asks for the code.
 */
class MySettingInviteDialogCallback extends DialogItemClickListener {
    private final ActivityMySetting activity;
    private final EditText input;
    private final int type;

    MySettingInviteDialogCallback(ActivityMySetting activity, Activity host, EditText input, int type) {
        super(host);
        this.activity = activity;
        this.input = input;
        this.type = type;
    }

    @Override
    public void onDialogItemClick(Object tag, int which) {
        if (which != 0) {
            return;
        }
        String code = input.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入邀请码");
            return;
        }
        if (type == 1) {
            activity.dadaApiV1.v1_0().bdInviteCode(Transporter.getUserId(), code, new ResponseCallback(activity, true) {
                @Override
                public void onOk(ResponseBody responseBody) {
                    ToastUtil.show("提交成功！");
                }
            });
        } else {
            activity.dadaApiV3.inviteAccept(Transporter.getUserId(), code, activity);
        }
    }
}
