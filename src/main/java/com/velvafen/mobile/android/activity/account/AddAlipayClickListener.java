package com.velvafen.mobile.android.activity.account;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityAddAlipay_ViewBinding: a click goes to ActivityAddAlipay.addAlipayAccount.
 */
class AddAlipayClickListener extends DebouncingOnClickListener {
  final ActivityAddAlipay_ViewBinding binding;
  final ActivityAddAlipay target;

  AddAlipayClickListener(ActivityAddAlipay_ViewBinding binding, ActivityAddAlipay target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.addAlipayAccount();
  }
}
