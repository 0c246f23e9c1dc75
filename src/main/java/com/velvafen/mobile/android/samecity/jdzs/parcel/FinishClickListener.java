package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FinishClickListener extends DebouncingOnClickListener {
  final ActivityParcelInfo_ViewBinding binding;
  final ActivityParcelInfo target;

  FinishClickListener(ActivityParcelInfo_ViewBinding binding, ActivityParcelInfo target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.clickFinish();
  }
}
