package com.velvafen.mobile.android.activity.packagelist.jdcollectparcel;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityJdCollectParcel_ViewBinding: a click goes to ActivityJdCollectParcel.clickContinueScan.
 */
class ContinueScanClickListener extends DebouncingOnClickListener {
  final ActivityJdCollectParcel_ViewBinding binding;
  final ActivityJdCollectParcel target;

  ContinueScanClickListener(ActivityJdCollectParcel_ViewBinding binding, ActivityJdCollectParcel target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.clickContinueScan();
  }
}
