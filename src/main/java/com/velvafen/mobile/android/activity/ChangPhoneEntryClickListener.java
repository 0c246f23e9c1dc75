package com.velvafen.mobile.android.activity;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityChangPhoneEntry_ViewBinding: a click goes to ActivityChangPhoneEntry.onChangePhoneClick.
 */
class ChangPhoneEntryClickListener extends DebouncingOnClickListener {
  final ActivityChangPhoneEntry_ViewBinding binding;
  final ActivityChangPhoneEntry target;

  ChangPhoneEntryClickListener(ActivityChangPhoneEntry_ViewBinding binding, ActivityChangPhoneEntry target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onChangePhoneClick();
  }
}
