package com.velvafen.mobile.android.activity.base;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of DrawerToggleActivity_ViewBinding: a click goes to DrawerToggleActivity.clickPromo.
 */
class PromoSpaceClickListener extends DebouncingOnClickListener {
  final DrawerToggleActivity_ViewBinding binding;
  final DrawerToggleActivity target;

  PromoSpaceClickListener(DrawerToggleActivity_ViewBinding binding, DrawerToggleActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.clickPromo();
  }
}
