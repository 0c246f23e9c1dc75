package com.velvafen.mobile.android.activity.protocol;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityAcceptProtocol_ViewBinding: a click goes to ActivityAcceptProtocol.agree.
 */
class AgreeClickListener extends DebouncingOnClickListener {
  final ActivityAcceptProtocol_ViewBinding binding;
  final ActivityAcceptProtocol target;

  AgreeClickListener(ActivityAcceptProtocol_ViewBinding binding, ActivityAcceptProtocol target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.agree();
  }
}
