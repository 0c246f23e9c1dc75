package com.velvafen.mobile.android.activity.account;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityAccountPayFor_ViewBinding: a click goes to ActivityAccountPayFor.goToPay.
 */
class ViewInjector extends DebouncingOnClickListener {
  final ActivityAccountPayFor_ViewBinding binding;
  final ActivityAccountPayFor target;

  ViewInjector(ActivityAccountPayFor_ViewBinding binding, ActivityAccountPayFor target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.goToPay();
  }
}
