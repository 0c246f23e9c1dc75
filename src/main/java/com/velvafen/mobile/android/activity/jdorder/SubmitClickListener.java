package com.velvafen.mobile.android.activity.jdorder;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivitySevenFreshRefuse_ViewBinding: a click goes to ActivitySevenFreshRefuse.onClick.
 */
class SubmitClickListener extends DebouncingOnClickListener {
  final ActivitySevenFreshRefuse_ViewBinding binding;
  final ActivitySevenFreshRefuse target;

  SubmitClickListener(ActivitySevenFreshRefuse_ViewBinding binding, ActivitySevenFreshRefuse target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick();
  }
}
