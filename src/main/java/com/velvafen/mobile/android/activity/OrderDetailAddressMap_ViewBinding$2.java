/*
 * Click listener for the receiver phone button; DebouncingOnClickListener drops rapid repeat
 * clicks, and each accepted click calls callReceiver on the bound OrderDetailAddressMap activity.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OrderDetailAddressMap_ViewBinding$2 extends DebouncingOnClickListener {
  final OrderDetailAddressMap_ViewBinding binding;

  final OrderDetailAddressMap target;

  OrderDetailAddressMap_ViewBinding$2(OrderDetailAddressMap_ViewBinding binding,
      OrderDetailAddressMap target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.callReceiver();
  }
}
