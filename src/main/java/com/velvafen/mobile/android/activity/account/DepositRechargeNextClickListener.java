package com.velvafen.mobile.android.activity.account;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityDepositRechargeNew_ViewBinding: a click goes to ActivityDepositRechargeNew.onBtnNext.
 */
class DepositRechargeNextClickListener extends DebouncingOnClickListener {
  final ActivityDepositRechargeNew_ViewBinding binding;
  final ActivityDepositRechargeNew target;

  DepositRechargeNextClickListener(ActivityDepositRechargeNew_ViewBinding binding, ActivityDepositRechargeNew target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onBtnNext();
  }
}
