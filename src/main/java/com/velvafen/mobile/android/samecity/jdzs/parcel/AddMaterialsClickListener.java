package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddMaterialsClickListener extends DebouncingOnClickListener {
  final ActivityParcelInfo$ParcelInfoHeaderViewHolder_ViewBinding binding;
  final ActivityParcelInfo.ParcelInfoHeaderViewHolder target;

  AddMaterialsClickListener(ActivityParcelInfo$ParcelInfoHeaderViewHolder_ViewBinding binding, ActivityParcelInfo.ParcelInfoHeaderViewHolder target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.addMaterials();
  }
}
