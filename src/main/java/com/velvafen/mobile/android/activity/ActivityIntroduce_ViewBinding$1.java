package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.a.a_2;

/**
 * Routes a click on the jump text to onViewClicked().
 */
class ActivityIntroduce_ViewBinding$1 extends a_2 {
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
