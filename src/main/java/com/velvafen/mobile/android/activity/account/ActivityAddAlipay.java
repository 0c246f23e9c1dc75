/*
 * Collects an Alipay account and the holder's name, checks that the account looks like a phone
 * number or an email address, and submits it for the logged-in user. The button follows the
 * account field's text, while the click handler cleans the text and checks it again before calling
 * accountApi. AddAlipayObserver receives the result.
 */
package com.velvafen.mobile.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.AccountFormatUtils;
import com.pelbeza.commons.tools.TextFormatUtils;
import com.pelbeza.commons.tools.ToastUtil;

import javax.inject.Inject;

public class ActivityAddAlipay extends BaseToolbarActivity {

    @BindView(R.id.edt_account)
    EditText alipayET;
    @BindView(R.id.btn_add_alipay)
    Button okBtn;
    @BindView(R.id.edt_name)
    EditText nameET;

    @Inject IDadaApiV2 accountApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_alipay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("添加支付宝账号");

        // The name field is filled in only when Transporter reports a login; otherwise it keeps
        // whatever the layout gives it.
        if (Transporter.isLogin())
            nameET.setText(Transporter.get().getName());
    }

    @OnTextChanged(R.id.edt_account)
    void onAlipayAccountChanged(CharSequence charSequence, int start, int before, int count) {
        // Any non-empty text enables the button, even text that is only spaces; addAlipayAccount
        // catches that case, since "  " trims to an empty string and shows the first toast.
        okBtn.setEnabled(!TextUtils.isEmpty(charSequence.toString()));
    }

    @OnClick(R.id.btn_add_alipay)
    void addAlipayAccount() {
        String alipay = alipayET.getText().toString().trim();
        // Inner spaces are removed too, so "138 0000 0000" becomes "13800000000" before the format
        // checks run.
        String targetStr = alipay.replaceAll(" ", "");
        targetStr = TextFormatUtils.normalize(targetStr);

        if (TextUtils.isEmpty(targetStr))
            ToastUtil.show("请输入支付宝账号");
        else if ((!AccountFormatUtils.isPhoneNumber(targetStr)) && (!AccountFormatUtils.isEmail(targetStr)))
            ToastUtil.show("支付宝账号通常为手机号码或者电子邮箱，请认真核对。");
        else {
            // The request runs only after both checks pass, and the subscription is tied to this
            // activity through bindLifecycle.
            accountApi.addAlipayAccount(Transporter.getUserId(), targetStr)
                    .compose(RxTransformers.applySchedulers(this, false))
                    .as(this.bindLifecycle())
                    .subscribe(new AddAlipayObserver(this));
        }
    }
}
