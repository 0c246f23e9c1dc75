package com.velvafen.mobile.android.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Split out of ActivityAddBankCard_ViewBinding: a text change goes to ActivityAddBankCard.onBankCardChanged.
 */
class BankCardTextWatcher implements TextWatcher {
  final ActivityAddBankCard_ViewBinding binding;
  final ActivityAddBankCard target;

  BankCardTextWatcher(ActivityAddBankCard_ViewBinding binding, ActivityAddBankCard target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    target.onBankCardChanged(p0, p1, p2, p3);
  }

  @Override
  public void afterTextChanged(Editable p0) {}
}
