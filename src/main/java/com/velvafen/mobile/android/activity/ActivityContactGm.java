/*
 * Contact screen with a fixed title. Its two click handlers pass a fixed phone number and email
 * address to PhoneUtil, using this activity as the context.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.pelbeza.commons.tools.PhoneUtil;

public class ActivityContactGm extends BaseToolbarActivity {
  private String phone = "4000-000-000";
  private String email = "support@mail.example";

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("联系客服");
  }

  @Override protected int contentView() {
    return R.layout.activity_suggestion;
  }

  @OnClick void onCallPhone() {
    PhoneUtil.callSysPhoneUI(getActivity(), phone);
  }

  @OnClick void onSendEmail() {
    PhoneUtil.sendMail(getActivity(), email);
  }
}
