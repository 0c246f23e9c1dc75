/*
 * Debounced click listener for the reset screen's finish button that calls finishReset() on the
 * activity, with quick repeat taps ignored.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityResetPwd_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityResetPwd_ViewBinding binding;
  final ActivityResetPwd target;

  ActivityResetPwd_ViewBinding$1(ActivityResetPwd_ViewBinding binding,
      ActivityResetPwd target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.finishReset();
  }
}
