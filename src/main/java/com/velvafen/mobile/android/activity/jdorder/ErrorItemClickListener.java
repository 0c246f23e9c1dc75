package com.velvafen.mobile.android.activity.jdorder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Split out of ActivitySevenFreshRefuse_ViewBinding: an item click goes to ActivitySevenFreshRefuse.onItemClick.
 */
class ErrorItemClickListener implements AdapterView.OnItemClickListener {
  final ActivitySevenFreshRefuse_ViewBinding binding;
  final ActivitySevenFreshRefuse target;

  ErrorItemClickListener(ActivitySevenFreshRefuse_ViewBinding binding, ActivitySevenFreshRefuse target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
    target.onItemClick(p0, p1, p2, p3);
  }
}
