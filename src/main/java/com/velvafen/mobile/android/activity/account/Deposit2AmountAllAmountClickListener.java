package com.velvafen.mobile.android.activity.account;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityDeposit2Amount_ViewBinding: a click goes to ActivityDeposit2Amount.onAllAmount.
 */
class Deposit2AmountAllAmountClickListener extends DebouncingOnClickListener {
  final ActivityDeposit2Amount_ViewBinding binding;
  final ActivityDeposit2Amount target;

  Deposit2AmountAllAmountClickListener(ActivityDeposit2Amount_ViewBinding binding, ActivityDeposit2Amount target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onAllAmount();
  }
}
