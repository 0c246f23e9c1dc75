package com.velvafen.mobile.android.samecity.zone.details;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityZoneExpressDetails_ViewBinding: a click goes to ActivityZoneExpressDetails.expendAppBarLayout.
 */
class EditClickListener extends DebouncingOnClickListener {
  final ActivityZoneExpressDetails_ViewBinding binding;
  final ActivityZoneExpressDetails target;

  EditClickListener(ActivityZoneExpressDetails_ViewBinding binding, ActivityZoneExpressDetails target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.expendAppBarLayout();
  }
}
