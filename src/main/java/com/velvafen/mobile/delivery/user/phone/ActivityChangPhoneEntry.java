/*
 * Entry screen for changing the account phone number. On creation it sets the title, injects
 * dependencies and, when a user is logged in, shows the current number in masked form. Tapping the
 * change button makes one task request through the injected API, and only a successful response
 * opens the identity-verification screen, which in turn leads to the screen that binds the new
 * number.
 */
package com.velvafen.mobile.delivery.user.phone;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import javax.inject.Inject;

import app.delivery.api.TaskOperationApi;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.util3.DistanceFormatter;

@Route(path = "/change_phone/activity")
public class ActivityChangPhoneEntry extends ImdadaActivity {

    @BindView(R.id.txtCurPhone)
    public TextView txtCurPhone;
    @BindView(R.id.txtChangePhoneNotice)
    public TextView txtChangePhoneNotice;

    @Inject
    public TaskOperationApi userApi;

    /**
     * The request shows a retry dialog on failure and is tied to this activity's lifecycle. A
     * request that fails never opens the next screen.
     */
    @OnClick
    public void onChangePhoneClick() {
        userApi
            .fetchCurrentTasks()
            .compose(RxHelper.retryAndShowDialog(this, true))
            .as(this.<ResponseBody>bindAutoDisposable())
            .subscribe(new LegacyProgressSubscriber<ResponseBody>(this) {
                @Override
                public void onSuccess(ResponseBody object) {
                    startActivity(ActivityIdentityVerify.getStartIntent(getActivity3()));
                }
            });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_entry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.change_phone_number));
        // Injection happens here, after super.onCreate and before any click can reach userApi, so
        // userApi is not usable earlier.
        getActivityComponent().openChangePhoneEntry(this);
        if(Transporter.isLogin()) {
            txtCurPhone.setText(DistanceFormatter.maskPhone(Transporter.get().getPhone()));
        }
    }
}
