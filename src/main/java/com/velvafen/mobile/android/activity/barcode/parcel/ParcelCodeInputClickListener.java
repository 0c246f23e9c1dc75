package com.velvafen.mobile.android.activity.barcode.parcel;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityParcelCode_ViewBinding: a click goes to ActivityParcelCode.onInputClick.
 */
class ParcelCodeInputClickListener extends DebouncingOnClickListener {
  final ActivityParcelCode_ViewBinding binding;
  final ActivityParcelCode target;

  ParcelCodeInputClickListener(ActivityParcelCode_ViewBinding binding, ActivityParcelCode target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onInputClick();
  }
}
