/*
 * Click listener for the next button of ActivityVerfyCode. Each click that the debouncing base
 * class lets through calls the activity's next method.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityVerfyCode_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityVerfyCode_ViewBinding binding;

  final ActivityVerfyCode target;

  ActivityVerfyCode_ViewBinding$1(ActivityVerfyCode_ViewBinding binding, ActivityVerfyCode target) {
    super();
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    // The clicked view is ignored, because this listener is attached only to the next button.
    target.next();
  }
}
