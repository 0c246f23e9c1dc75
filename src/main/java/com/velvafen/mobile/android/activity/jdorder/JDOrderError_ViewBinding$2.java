/*
 * Submit button listener: ButterKnife's debouncing base drops rapid repeat clicks, and doClick
 * passes the rest to JDOrderError.onClick.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class JDOrderError_ViewBinding$2 extends DebouncingOnClickListener {
  final JDOrderError_ViewBinding binding;
  final JDOrderError target;

  JDOrderError_ViewBinding$2(JDOrderError_ViewBinding binding, JDOrderError target) {
    super();
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick();
  }
}
