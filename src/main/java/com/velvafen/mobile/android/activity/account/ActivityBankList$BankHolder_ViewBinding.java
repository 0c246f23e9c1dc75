/*
 * Binds the bank-name TextView of one bank list row onto its holder, and clears it again on
 * unbind; the row layout must contain bank_name_tv.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityBankList$BankHolder_ViewBinding implements Unbinder {
  private ActivityBankList.BankHolder target;

  @UiThread
  public ActivityBankList$BankHolder_ViewBinding(ActivityBankList.BankHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout mismatch fails at bind time.
    target.bankNameTV = Utils.findRequiredViewAsType(source, R.id.bank_name_tv, "field 'bankNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBankList.BankHolder target = this.target;
    // The first unbind nulls target, so a second call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankNameTV = null;
  }
}
