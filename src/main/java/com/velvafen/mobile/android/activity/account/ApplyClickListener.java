package com.velvafen.mobile.android.activity.account;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityApplyRechangeNew_ViewBinding: a click goes to ActivityApplyRechangeNew.apply.
 */
class ApplyClickListener extends DebouncingOnClickListener {
  final ActivityApplyRechangeNew_ViewBinding binding;
  final ActivityApplyRechangeNew target;

  ApplyClickListener(ActivityApplyRechangeNew_ViewBinding binding, ActivityApplyRechangeNew target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.apply();
  }
}
