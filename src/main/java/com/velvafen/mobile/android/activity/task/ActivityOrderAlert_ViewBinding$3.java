/*
 * Click listener on ActivityOrderAlert's tvRefuse view: each click that gets past the Butter Knife
 * debounce calls the activity's clickRefuse method.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityOrderAlert_ViewBinding$3 extends DebouncingOnClickListener {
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
