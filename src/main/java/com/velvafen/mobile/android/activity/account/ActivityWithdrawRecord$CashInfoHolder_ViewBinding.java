/*
 * Connects one withdrawal-record row's views to the fields of a CashInfoHolder and later detaches
 * them. The constructor looks up five child views by id in the row and stores them on the holder,
 * and unbind clears them again.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityWithdrawRecord$CashInfoHolder_ViewBinding implements Unbinder {
  private ActivityWithdrawRecord.CashInfoHolder target;

  @UiThread
  public ActivityWithdrawRecord$CashInfoHolder_ViewBinding(ActivityWithdrawRecord.CashInfoHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view has a different class,
    // so a renamed layout id breaks binding here rather than later use.
    target.moneyTV = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTV'", TextView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTV'", TextView.class);
    target.withdrawIdTV = Utils.findRequiredViewAsType(source, R.id.withdraw_id_tv, "field 'withdrawIdTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTV'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityWithdrawRecord.CashInfoHolder target = this.target;
    // unbind works once per binding, because the first call nulls the target and a second call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyTV = null;
    target.statusTV = null;
    target.withdrawIdTV = null;
    target.timeTV = null;
    target.ivArrow = null;
  }
}
