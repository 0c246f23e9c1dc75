/*
 * Debounced click listener that forwards a click on the bound button to the activity's
 * inputMoney() method; it holds the binding and the activity it was created for.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityOutputMoney_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityOutputMoney_ViewBinding binding;
  final ActivityOutputMoney target;

  ActivityOutputMoney_ViewBinding$1(ActivityOutputMoney_ViewBinding binding,
      ActivityOutputMoney target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.inputMoney();
  }
}
