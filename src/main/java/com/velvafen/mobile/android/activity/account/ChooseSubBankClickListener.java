package com.velvafen.mobile.android.activity.account;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Split out of ActivityAddBankCard_ViewBinding: a click goes to ActivityAddBankCard.onChooseBank.
 */
class ChooseSubBankClickListener extends DebouncingOnClickListener {
  final ActivityAddBankCard_ViewBinding binding;
  final ActivityAddBankCard target;

  ChooseSubBankClickListener(ActivityAddBankCard_ViewBinding binding, ActivityAddBankCard target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onChooseBank();
  }
}
