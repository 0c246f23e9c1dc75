/*
 * Click listener for the next button of ActivityVerfyPassword. Each click that the debouncing base
 * class lets through calls the activity's next method.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityVerfyPassword_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityVerfyPassword_ViewBinding binding;

  final ActivityVerfyPassword target;

  ActivityVerfyPassword_ViewBinding$1(ActivityVerfyPassword_ViewBinding binding,
      ActivityVerfyPassword target) {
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
