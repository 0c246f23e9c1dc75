package com.velvafen.mobile.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher attached to the new password field that forwards only the after-change event to the
 * activity's afterTextChanged. The before and on-change callbacks are left empty.
 */
class ActivityResetPwd_ViewBinding$2 implements TextWatcher {
  final ActivityResetPwd_ViewBinding binding;
  final ActivityResetPwd target;

  ActivityResetPwd_ViewBinding$2(ActivityResetPwd_ViewBinding binding,
      ActivityResetPwd target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void afterTextChanged(Editable p0) {
    target.afterTextChanged(p0);
  }
}
