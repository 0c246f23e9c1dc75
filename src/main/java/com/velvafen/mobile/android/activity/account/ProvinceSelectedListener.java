package com.velvafen.mobile.android.activity.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Split out of ActivityAddBankCard_ViewBinding: a selection goes to ActivityAddBankCard.OnProvinceSelected.
 */
class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
  final ActivityAddBankCard_ViewBinding binding;
  final ActivityAddBankCard target;

  ProvinceSelectedListener(ActivityAddBankCard_ViewBinding binding, ActivityAddBankCard target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
    target.OnProvinceSelected(p0, p1, p2, p3);
  }

  @Override
  public void onNothingSelected(AdapterView<?> p0) {
  }
}
