package com.velvafen.mobile.android.activity.barcode.parcel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Split out of ActivityParcelCode_ViewBinding: a text change goes to ActivityParcelCode.afterTextChanged.
 */
class ParcelCodeTextWatcher implements TextWatcher {
  final ActivityParcelCode_ViewBinding binding;
  final ActivityParcelCode target;

  ParcelCodeTextWatcher(ActivityParcelCode_ViewBinding binding, ActivityParcelCode target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    target.afterTextChanged((Editable) p0);
  }

  @Override
  public void afterTextChanged(Editable p0) {}
}
