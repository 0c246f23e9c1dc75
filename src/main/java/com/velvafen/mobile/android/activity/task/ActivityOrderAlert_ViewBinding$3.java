package com.velvafen.mobile.android.activity.task;

import android.view.View;

import butterknife.a.a_2;

/**
 * Sends a click on tv_refuse to the target's clickRefuse().
 */
class ActivityOrderAlert_ViewBinding$3 extends a_2 {
  final ActivityOrderAlert_ViewBinding binding;

  final ActivityOrderAlert target;

  ActivityOrderAlert_ViewBinding$3(ActivityOrderAlert_ViewBinding binding, ActivityOrderAlert target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view){
    this.target.clickRefuse();
  }
}
