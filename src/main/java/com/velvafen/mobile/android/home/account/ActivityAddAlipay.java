/*
 * Collects an Alipay account for the logged-in user. The name field is prefilled from the session,
 * and the confirm button is enabled only while the account field has text. Confirming validates
 * the input as a phone number or email before the presenter submits it. On success the account
 * data is refreshed, any server message is shown, and the activity finishes with RESULT_OK.
 */
package com.velvafen.mobile.android.home.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.utils.PhoneDialer;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.presenter.ArrearsReasonPresenter;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.ToastUtils;

import javax.inject.Inject;

public class ActivityAddAlipay extends ImdadaActivity {

    @BindView(R.id.name_et) EditText nameET;
    @BindView(R.id.alipay_et) EditText alipayET;
    @BindView(R.id.ok_btn) Button okBtn;
    @Inject
    ArrearsReasonPresenter payRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_alipay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addAlipayAccount uses payRepository.
        getComponent().inject(this);

        setTitle("添加支付宝账号");

        if (Transporter.isLogin()) {
            nameET.setText(Transporter.get().getName());
        }
    }

    @OnTextChanged(R.id.alipay_et)
    void onAlipayAccountChanged(CharSequence s, int start, int before, int count) {
        // Spaces count as text here, so the button can be enabled for input that addAlipayAccount
        // later rejects as empty.
        okBtn.setEnabled(!TextUtils.isEmpty(s.toString()));
    }

    @OnClick(R.id.ok_btn)
    void addAlipayAccount() {
        // Trims the ends and removes every inner space, so " 138 0000 0000 " becomes "13800000000"
        // before validation.
        String account = alipayET.getText().toString().trim().replaceAll(" ", "");
        account = DistanceFormatter.normalize(account);
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入支付宝账号");
        } else if (!PhoneDialer.isPhoneNumber(account) && !PhoneDialer.isEmail(account)) {
            ToastUtils.show("支付宝账号通常为手机号码或者电子邮箱，请认真核对。");
        } else {
            payRepository
                    .addAlipayAccount(Transporter.getUserId(), account)
                    .execute(this, new RxCallback<String>() {
                        @Override
                        public void onResult(String msg) {
                            // Starts the account refresh before the result is set and the activity
                            // finishes.
                            payRepository.refreshAccount(getContext(), Transporter.getUserId());

                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }
    }
}
