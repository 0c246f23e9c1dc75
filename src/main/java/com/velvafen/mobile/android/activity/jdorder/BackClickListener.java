package com.velvafen.mobile.android.activity.jdorder;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of JDCollectOrdersOperation_ViewBinding: a click goes to JDCollectOrdersOperation.back.
 */
class BackClickListener extends DebouncingOnClickListener {
  final JDCollectOrdersOperation_ViewBinding binding;
  final JDCollectOrdersOperation target;

  BackClickListener(JDCollectOrdersOperation_ViewBinding binding, JDCollectOrdersOperation target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.back();
  }
}
