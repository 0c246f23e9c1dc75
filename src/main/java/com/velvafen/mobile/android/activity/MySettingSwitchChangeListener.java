package com.velvafen.mobile.android.activity;

import android.widget.CompoundButton;

/**
 * Split out of ActivityMySetting_ViewBinding: a checked change goes to ActivityMySetting.onSwitchChanged.
 */
class MySettingSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
  final ActivityMySetting_ViewBinding binding;
  final ActivityMySetting target;

  MySettingSwitchChangeListener(ActivityMySetting_ViewBinding binding, ActivityMySetting target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onCheckedChanged(CompoundButton p0, boolean p1) {
    target.onSwitchChanged(p1);
  }
}
