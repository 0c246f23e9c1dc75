/*
 * Text watcher on the phone field of ActivityVerfyPassword. After each edit it passes the text to
 * the activity's afterTextChanged, which is the same handler the password field's watcher calls.
 */
package com.velvafen.mobile.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ActivityVerfyPassword_ViewBinding$2 implements TextWatcher {
  final ActivityVerfyPassword_ViewBinding binding;

  final ActivityVerfyPassword target;

  ActivityVerfyPassword_ViewBinding$2(ActivityVerfyPassword_ViewBinding binding,
      ActivityVerfyPassword target) {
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
