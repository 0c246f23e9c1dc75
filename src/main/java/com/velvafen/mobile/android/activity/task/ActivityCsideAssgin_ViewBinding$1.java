/*
 * Click listener for ActivityCsideAssgin's accept button: each click that gets past the Butter
 * Knife debounce calls the activity's accpt method.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityCsideAssgin_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityCsideAssgin_ViewBinding binding;

  final ActivityCsideAssgin target;

  ActivityCsideAssgin_ViewBinding$1(ActivityCsideAssgin_ViewBinding binding, ActivityCsideAssgin target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view){
    this.target.accpt();
  }
}
