package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivitySetting_ViewBinding: a click goes to ActivitySetting.weixinPublish.
 */
class SettingWeixinClickListener extends DebouncingOnClickListener {
  final ActivitySetting_ViewBinding binding;
  final ActivitySetting target;

  SettingWeixinClickListener(ActivitySetting_ViewBinding binding, ActivitySetting target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.weixinPublish();
  }
}
