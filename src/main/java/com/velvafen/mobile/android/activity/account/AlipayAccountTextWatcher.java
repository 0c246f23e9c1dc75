package com.velvafen.mobile.android.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Split out of ActivityAddAlipay_ViewBinding: a text change goes to ActivityAddAlipay.onAlipayAccountChanged.
 */
class AlipayAccountTextWatcher implements TextWatcher {
  final ActivityAddAlipay_ViewBinding binding;
  final ActivityAddAlipay target;

  AlipayAccountTextWatcher(ActivityAddAlipay_ViewBinding binding, ActivityAddAlipay target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    target.onAlipayAccountChanged(p0, p1, p2, p3);
  }

  @Override
  public void afterTextChanged(Editable p0) {}
}
