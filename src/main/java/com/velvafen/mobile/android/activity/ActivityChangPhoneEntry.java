/*
 * Shows the logged-in user's current phone number and, when the change button is tapped, asks the
 * server through changePhoneService.checkChangePhone whether the number may be changed. The reply
 * is handled by ChangPhoneEntrySubscriber. ActivityChangPhoneEntry_ViewBinding fills the two
 * TextView fields and routes the btnChangePhone click to onChangePhoneClick.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.pelbeza.commons.tools.PhoneUtil;

public class ActivityChangPhoneEntry extends BaseToolbarActivity {

    @BindView(R.id.txtCurPhone) TextView txtCurPhone;
    @BindView(R.id.txtChangePhoneNotice) TextView txtChangePhoneNotice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_entry;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityChangPhoneEntry.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更换手机号");
        // Injection runs here, before any click can reach onChangePhoneClick, which uses
        // changePhoneService.
        getActivityComponent().inject(this);

        // When nobody is logged in, txtCurPhone keeps whatever text the layout gives it.
        if (Transporter.isLogin()) {
            txtCurPhone.setText("您当前的手机号为 " + PhoneUtil.formatPhone(Transporter.get().getPhone()));
        }
    }

    /**
     * The service whose checkChangePhone call starts the change flow.
     */
    IDadaApiV1 changePhoneService;

    @OnClick
    public void onChangePhoneClick() {
        // The subscription is bound to this activity's lifecycle through bindLifecycle, and the
        // server result goes to ChangPhoneEntrySubscriber.
        changePhoneService.checkChangePhone()
                .compose(RxTransformers.applySchedulers(this, true))
                .as(bindLifecycle())
                .subscribe(new ChangPhoneEntrySubscriber(this, this));
    }
}
