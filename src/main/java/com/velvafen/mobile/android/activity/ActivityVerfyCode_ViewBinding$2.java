/*
 * Text watcher on the phone field of ActivityVerfyCode. Only the after-change callback does work:
 * it passes the edited text to the activity's afterTextChanged, which is the same handler the code
 * field's watcher uses.
 */
package com.velvafen.mobile.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ActivityVerfyCode_ViewBinding$2 implements TextWatcher {
  final ActivityVerfyCode_ViewBinding binding;

  final ActivityVerfyCode target;

  ActivityVerfyCode_ViewBinding$2(ActivityVerfyCode_ViewBinding binding,
      ActivityVerfyCode target) {
    this.binding = binding;
    this.target = target;
  }

  /**
   * Left empty because the activity reacts only once an edit is complete.
   */
  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void afterTextChanged(Editable p0) {
    // The activity gets the Editable but not which field it came from.
    target.afterTextChanged(p0);
  }
}
