package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityCarloadLuggage_ViewBinding: a click goes to ActivityCarloadLuggage.clickContinueScan.
 */
class ContinueScanClickListener extends DebouncingOnClickListener {
  final ActivityCarloadLuggage_ViewBinding binding;
  final ActivityCarloadLuggage target;

  ContinueScanClickListener(ActivityCarloadLuggage_ViewBinding binding, ActivityCarloadLuggage target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.clickContinueScan();
  }
}
