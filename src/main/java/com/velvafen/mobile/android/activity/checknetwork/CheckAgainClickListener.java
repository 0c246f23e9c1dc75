package com.velvafen.mobile.android.activity.checknetwork;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityCheckNetwork_ViewBinding: a click goes to ActivityCheckNetwork.checkAgain.
 */
class CheckAgainClickListener extends DebouncingOnClickListener {
  final ActivityCheckNetwork_ViewBinding binding;
  final ActivityCheckNetwork target;

  CheckAgainClickListener(ActivityCheckNetwork_ViewBinding binding, ActivityCheckNetwork target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.checkAgain();
  }
}
