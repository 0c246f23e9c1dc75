package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.text.Editable;
import android.text.TextWatcher;

class EstimatePriceTextWatcher implements TextWatcher {
  final ActivityParcelInfo$ParcelInfoHeaderViewHolder_ViewBinding binding;
  final ActivityParcelInfo.ParcelInfoHeaderViewHolder target;

  EstimatePriceTextWatcher(ActivityParcelInfo$ParcelInfoHeaderViewHolder_ViewBinding binding,
      ActivityParcelInfo.ParcelInfoHeaderViewHolder target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    target.estimatePrice();
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
