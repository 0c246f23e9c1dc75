package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityIdentityVerify_ViewBinding: a click goes to ActivityIdentityVerify.onClick.
 */
class IdentityVerifyVoiceClickListener extends DebouncingOnClickListener {
  final ActivityIdentityVerify_ViewBinding binding;
  final ActivityIdentityVerify target;

  IdentityVerifyVoiceClickListener(ActivityIdentityVerify_ViewBinding binding, ActivityIdentityVerify target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
