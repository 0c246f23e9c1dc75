package com.velvafen.mobile.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Split out of ActivityChangePhone_ViewBinding: a text change goes to ActivityChangePhone.onCodeChange.
 */
class ChangePhoneCodeWatcher implements TextWatcher {
  final ActivityChangePhone_ViewBinding binding;
  final ActivityChangePhone target;

  ChangePhoneCodeWatcher(ActivityChangePhone_ViewBinding binding, ActivityChangePhone target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    target.onCodeChange((Editable) p0);
  }

  @Override
  public void afterTextChanged(Editable p0) {}
}
