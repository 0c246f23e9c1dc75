/*
 * Click listener for the fetch button in ActivityHelpBuyPhoto; each accepted click calls the
 * activity's onFetchClick, and ButterKnife's debouncing drops rapid repeat clicks.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityHelpBuyPhoto_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityHelpBuyPhoto_ViewBinding binding;
  final ActivityHelpBuyPhoto target;

  ActivityHelpBuyPhoto_ViewBinding$1(ActivityHelpBuyPhoto_ViewBinding binding, ActivityHelpBuyPhoto target) {
    this.binding = binding;
    this.target = target;
  }

  public void doClick(View view) {
    target.onFetchClick();
  }
}
