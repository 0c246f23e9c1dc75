package com.velvafen.mobile.android.activity.packagelist.filter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Split out of FilterPackageListActivity_ViewBinding: the text, once changed, goes to FilterPackageListActivity.afterLoginCodeTextChanged.
 */
class EditTextWatcher implements TextWatcher {
  final FilterPackageListActivity_ViewBinding binding;
  final FilterPackageListActivity target;

  EditTextWatcher(FilterPackageListActivity_ViewBinding binding, FilterPackageListActivity target) {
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
    target.afterLoginCodeTextChanged(p0);
  }
}
