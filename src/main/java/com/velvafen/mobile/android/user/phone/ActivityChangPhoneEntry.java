/*
 * Shows the entry screen for changing the account's phone number. On creation it fills the label
 * with the current phone, masked, when a user is logged in. The change button asks the server
 * whether a change may start, and only then moves on to identity verification. The screen is
 * reached through the router path in its annotation, and ActivityChangPhoneEntry_ViewBinding wires
 * its views and its click handler.
 */
package com.velvafen.mobile.android.user.phone;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.tools.MoneyFormatter;

@Route(path = "/change_phone/activity")
public class ActivityChangPhoneEntry extends ImdadaActivity {

    @BindView(R.id.txtCurPhone)
    TextView txtCurPhone;
    @BindView(R.id.txtChangePhoneNotice)
    TextView txtChangePhoneNotice;

    IDadaApiV1 accountApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更换手机号");
        getActivityComponent2().inject(this);
        // Without a login the label keeps its layout text, because Transporter.get() is read only
        // after isLogin() passes.
        if (Transporter.isLogin()) {
            txtCurPhone.setText(MoneyFormatter.maskPhone(Transporter.get().getPhone()));
        }
    }

    /**
     * 更换手机号
     */
    @OnClick(R.id.btnChangePhone)
    public void onChangePhoneClick() {
        // Only a success response from checkChangePhone leads on to ActivityIdentityVerify. On a
        // failure the ResponseSubscriber base handles it and the user stays on this screen.
        // autoDisposable ties the subscription to this activity's lifecycle.
        accountApi.checkChangePhone()
                .compose(ResponseTransformer.transform(this, true))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((ResponseBody) o);
                    }

                    public void handleSuccess(ResponseBody responseBody) {
                        startActivity(ActivityIdentityVerify.createIntent(ActivityChangPhoneEntry.this.getActivity()));
                    }
                });

    }
}
