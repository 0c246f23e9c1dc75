package com.velvafen.mobile.android.activity.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Split out of ActivityDepositRechargeNew_ViewBinding: an item click goes to ActivityDepositRechargeNew.onPriceSelected.
 */
class DepositPriceItemClickListener implements AdapterView.OnItemClickListener {
  final ActivityDepositRechargeNew_ViewBinding binding;
  final ActivityDepositRechargeNew target;

  DepositPriceItemClickListener(ActivityDepositRechargeNew_ViewBinding binding, ActivityDepositRechargeNew target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
    target.onPriceSelected(p2);
  }
}
