package com.velvafen.mobile.android.samecity.zone.details;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Split out of ActivityZoneExpressDetails_ViewBinding: the text, once changed, goes to ActivityZoneExpressDetails.afterInputChanged.
 */
class EditTextWatcher implements TextWatcher {
  final ActivityZoneExpressDetails_ViewBinding binding;
  final ActivityZoneExpressDetails target;

  EditTextWatcher(ActivityZoneExpressDetails_ViewBinding binding, ActivityZoneExpressDetails target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {}

  @Override
  public void afterTextChanged(Editable p0) {
    target.afterInputChanged(p0);
  }
}
