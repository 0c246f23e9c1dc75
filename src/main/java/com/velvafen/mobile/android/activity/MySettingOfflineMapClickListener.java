package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityMySetting_ViewBinding: a click goes to ActivityMySetting.onOfflineMapClick.
 */
class MySettingOfflineMapClickListener extends DebouncingOnClickListener {
  final ActivityMySetting_ViewBinding binding;
  final ActivityMySetting target;

  MySettingOfflineMapClickListener(ActivityMySetting_ViewBinding binding, ActivityMySetting target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onOfflineMapClick();
  }
}
