/*
 * Binds the withdrawal detail activity's eleven views by id and routes clicks on the back_btn view
 * to its back method. unbind nulls those fields, detaches the listener and drops the target. The
 * one-argument constructor searches the activity's decor view, so it has to run after the content
 * view is set. A second unbind throws.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityWithdrawDetail_ViewBinding implements Unbinder {
  private ActivityWithdrawDetail target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View backBtnView;

  @UiThread
  public ActivityWithdrawDetail_ViewBinding(ActivityWithdrawDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWithdrawDetail_ViewBinding(final ActivityWithdrawDetail target, View source) {
    this.target = target;

    target.statusIV = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIV'", ImageView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTV'", TextView.class);
    target.statusTip1TV = Utils.findRequiredViewAsType(source, R.id.status_tip1_tv, "field 'statusTip1TV'", TextView.class);
    target.statusTip2TV = Utils.findRequiredViewAsType(source, R.id.status_tip2_tv, "field 'statusTip2TV'", TextView.class);
    target.failedReasonLL = Utils.findRequiredViewAsType(source, R.id.failed_reason_ll, "field 'failedReasonLL'", LinearLayout.class);
    target.cashInfoLL = Utils.findRequiredViewAsType(source, R.id.cash_info_ll, "field 'cashInfoLL'", LinearLayout.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTV'", TextView.class);
    target.withdrawIdTV = Utils.findRequiredViewAsType(source, R.id.withdraw_id_tv, "field 'withdrawIdTV'", TextView.class);
    target.withdrawMoneyTV = Utils.findRequiredViewAsType(source, R.id.withdraw_money_tv, "field 'withdrawMoneyTV'", TextView.class);
    target.withdrawFeeTV = Utils.findRequiredViewAsType(source, R.id.withdraw_fee_tv, "field 'withdrawFeeTV'", TextView.class);
    target.withdrawActualMoneyTV = Utils.findRequiredViewAsType(source, R.id.withdraw_money_actual_tv, "field 'withdrawActualMoneyTV'", TextView.class);

    // Throws if back_btn is absent. The "method 'back'" text names the failing binding in the
    // error.
    backBtnView = Utils.findRequiredView(source, R.id.back_btn, "method 'back'");
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap does not start the wallet screen twice.
    backBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityWithdrawDetail target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusIV = null;
    target.statusTV = null;
    target.statusTip1TV = null;
    target.statusTip2TV = null;
    target.failedReasonLL = null;
    target.cashInfoLL = null;
    target.phoneTV = null;
    target.withdrawIdTV = null;
    target.withdrawMoneyTV = null;
    target.withdrawFeeTV = null;
    target.withdrawActualMoneyTV = null;

    // Removes the listener before dropping the view reference, so the button no longer holds the
    // anonymous listener that points at the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    // Clearing target both releases the activity and arms the double-unbind check above.
    this.target = null;
  }
}
