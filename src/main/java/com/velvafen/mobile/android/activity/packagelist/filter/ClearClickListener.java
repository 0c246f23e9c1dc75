package com.velvafen.mobile.android.activity.packagelist.filter;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of FilterPackageListActivity_ViewBinding: a click goes to FilterPackageListActivity.onEditClearClick.
 */
class ClearClickListener extends DebouncingOnClickListener {
  final FilterPackageListActivity_ViewBinding binding;
  final FilterPackageListActivity target;

  ClearClickListener(FilterPackageListActivity_ViewBinding binding, FilterPackageListActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onEditClearClick();
  }
}
