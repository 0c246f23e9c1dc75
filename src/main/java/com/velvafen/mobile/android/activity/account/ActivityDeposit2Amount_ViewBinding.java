/*
 * Binds the deposit-to-balance screen. The constructor assigns the amount field and deposit label,
 * then wires the "all" text and next button to listeners that call back into the activity. unbind
 * clears the fields and removes both click listeners, keeping its own references so they can be
 * detached.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDeposit2Amount_ViewBinding implements Unbinder {
  private ActivityDeposit2Amount target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View clickAllAmountView;

  private View clickNextView;

  @UiThread
  public ActivityDeposit2Amount_ViewBinding(ActivityDeposit2Amount target, View source) {
    this.target = target;

    target.ettDepositAmountValue = Utils.findRequiredViewAsType(source, R.id.ett_deposit_amount_value, "field 'ettDepositAmountValue'", EditText.class);
    target.txtDepositValue = Utils.findRequiredViewAsType(source, R.id.txt_deposit_value, "field 'txtDepositValue'", TextView.class);
    View view;
    // The quoted text names the handler in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.txt_all_amount, "method 'onAllAmount'");
    clickAllAmountView = view;
    view.setOnClickListener(new Deposit2AmountAllAmountClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onbtnNext'");
    clickNextView = view;
    view.setOnClickListener(new Deposit2AmountNextClickListener(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityDeposit2Amount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ettDepositAmountValue = null;
    target.txtDepositValue = null;

    // Detaching the listeners stops them from reaching the activity after unbind.
    clickAllAmountView.setOnClickListener(null);
    clickAllAmountView = null;
    clickNextView.setOnClickListener(null);
    clickNextView = null;
  }
}
