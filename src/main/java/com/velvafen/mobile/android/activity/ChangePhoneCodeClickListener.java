package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityChangePhone_ViewBinding: a click goes to ActivityChangePhone.onClick.
 */
class ChangePhoneCodeClickListener extends DebouncingOnClickListener {
  final ActivityChangePhone_ViewBinding binding;
  final ActivityChangePhone target;

  ChangePhoneCodeClickListener(ActivityChangePhone_ViewBinding binding, ActivityChangePhone target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
