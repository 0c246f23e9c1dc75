/*
 * Lets a logged-in user add an Alipay account. The name field is prefilled from the current user,
 * and the OK button is enabled only while the account field holds text. A click checks that the
 * input is a phone number or an email, then sends it through AccountRepository. On success the
 * account data is refreshed and the screen finishes with RESULT_OK.
 */
package com.velvafen.mobile.android.user.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RequestCallback;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.repository.AccountRepository;
import com.velvafen.mobile.android.utils.AccountValidator;
import com.pelbeza.commons.tools.StringUtil;
import com.pelbeza.commons.tools.ToastUtil;

import javax.inject.Inject;

/**
 * Description:添加支付宝账号
 */

public class ActivityAddAlipay extends ImdadaActivity {

  @BindView(R.id.name_et)
  EditText nameET;
  @BindView(R.id.alipay_et)
  EditText alipayET;
  @BindView(R.id.ok_btn)
  Button okBtn;
  @Inject AccountRepository accountRepository;

  @Override protected int contentView() {
    return R.layout.activity_add_alipay;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    component().inject(this);
    setTitle("添加支付宝账号");
    if (Transporter.isLogin()) {
      nameET.setText(Transporter.get().getName());
    }
  }

  @OnTextChanged(R.id.alipay_et)
  void onAlipayAccountChanged(CharSequence s, int start, int before, int count) {
    // Any character, even a space, enables the button; real checking waits for the click.
    okBtn.setEnabled(!TextUtils.isEmpty(s.toString()));
  }

  @OnClick(R.id.ok_btn)
  void addAlipayAccount() {
    // Every space is removed, not only those at the ends, before StringUtil.normalize runs; e.g. "
    // 138 0013 8000 " becomes "13800138000" before validation.
    String alipayAccount = StringUtil.normalize(alipayET.getText().toString().trim().replaceAll(" ", ""));
    if (TextUtils.isEmpty(alipayAccount)) {
      ToastUtil.show("请输入支付宝账号");
      return;
    } else {
      if (!AccountValidator.isPhoneNumber(alipayAccount)
          && !AccountValidator.isEmail(alipayAccount)) {
        ToastUtil.show("支付宝账号通常为手机号码或者电子邮箱，请认真核对。");
        return;
      }
    }
    accountRepository.addAlipay(Transporter.getUserId(), alipayAccount).request(this, new RequestCallback<String>() {
      @Override
      public void onSuccess(String message) {
        accountRepository.refreshAccount(getActivity(), Transporter.getUserId());
        if (!TextUtils.isEmpty(message)) {
          ToastUtil.show(message);
        }
        setResult(RESULT_OK);
        finish();
      }
    });
  }
}
