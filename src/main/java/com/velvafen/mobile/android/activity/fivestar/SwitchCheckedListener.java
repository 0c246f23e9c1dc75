package com.velvafen.mobile.android.activity.fivestar;

import android.widget.CompoundButton;

/**
 * Split out of ActivitySmsSetting_ViewBinding: a checked change goes to ActivitySmsSetting.onCheckedChange.
 */
class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final ActivitySmsSetting_ViewBinding binding;
  final ActivitySmsSetting target;

  SwitchCheckedListener(ActivitySmsSetting_ViewBinding binding, ActivitySmsSetting target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onCheckedChanged(CompoundButton p0, boolean p1) {
    target.onCheckedChange(p0, p1);
  }
}
