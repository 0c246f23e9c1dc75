/*
 * Debounced click listener for the introduction skip text; each accepted click calls
 * onViewClicked, which opens the main screen and finishes the activity.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityIntroduce_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityIntroduce_ViewBinding binding;
  final ActivityIntroduce target;

  ActivityIntroduce_ViewBinding$1(ActivityIntroduce_ViewBinding binding, ActivityIntroduce target) {
    this.binding = binding;
    this.target = target;
  }

  public void doClick(View view) {
    target.onViewClicked();
  }
}
