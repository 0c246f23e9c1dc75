package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivitySetting_ViewBinding: a click goes to ActivitySetting.complainLeft.
 */
class SettingComplainClickListener extends DebouncingOnClickListener {
  final ActivitySetting_ViewBinding binding;
  final ActivitySetting target;

  SettingComplainClickListener(ActivitySetting_ViewBinding binding, ActivitySetting target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.complainLeft();
  }
}
