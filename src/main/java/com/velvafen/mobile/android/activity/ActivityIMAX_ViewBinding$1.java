/*
 * Debounced click listener for the IMAX close button; each accepted click calls the activity's
 * close, which posts the close event and finishes.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityIMAX_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityIMAX_ViewBinding binding;
  final ActivityIMAX target;

  ActivityIMAX_ViewBinding$1(ActivityIMAX_ViewBinding binding, ActivityIMAX target) {
    this.binding = binding;
    this.target = target;
  }

  public void doClick(View view) {
    target.close();
  }
}
