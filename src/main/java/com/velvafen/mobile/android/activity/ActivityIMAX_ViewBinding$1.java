package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.a.a_2;

/**
 * Routes a click on the close button to the activity's close().
 */
class ActivityIMAX_ViewBinding$1 extends a_2 {
  final ActivityIMAX_ViewBinding binding;
  final ActivityIMAX target;

  ActivityIMAX_ViewBinding$1(ActivityIMAX_ViewBinding binding, ActivityIMAX target) {
    this.binding = binding;
    this.target = target;
  }

  public void doClick(View view) {
    target.close();
  }
}
