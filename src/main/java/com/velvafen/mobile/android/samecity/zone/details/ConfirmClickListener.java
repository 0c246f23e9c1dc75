package com.velvafen.mobile.android.samecity.zone.details;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityZoneExpressDetails_ViewBinding: a click goes to ActivityZoneExpressDetails.onBottomClick.
 */
class ConfirmClickListener extends DebouncingOnClickListener {
  final ActivityZoneExpressDetails_ViewBinding binding;
  final ActivityZoneExpressDetails target;

  ConfirmClickListener(ActivityZoneExpressDetails_ViewBinding binding, ActivityZoneExpressDetails target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onBottomClick();
  }
}
