/*
 * Connects the refund detail activity to its layout: the constructor looks up the three display
 * views and hooks the confirm button to refundCertain, and unbind reverses both.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositRefundDetail_ViewBinding implements Unbinder {
  private ActivityDepositRefundDetail target;

  private View viewRefundCertain;

  @UiThread
  public ActivityDepositRefundDetail_ViewBinding(final ActivityDepositRefundDetail target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or has another type, so a
    // layout mismatch fails at bind time.
    target.tvRefundValue = Utils.findRequiredViewAsType(source, R.id.tv_refund_value, "field 'tvRefundValue'", TextView.class);
    target.tvBillingCycle = Utils.findRequiredViewAsType(source, R.id.tv_billing_cycle, "field 'tvBillingCycle'", TextView.class);
    target.llayRefundWays = Utils.findRequiredViewAsType(source, R.id.llay_refund_ways, "field 'llayRefundWays'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_refund_certain, "method 'refundCertain'");
    // The button is kept so unbind can remove its listener.
    viewRefundCertain = view;
    // The debouncing listener ignores quick repeated taps, so one tap opens only one confirm
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refundCertain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDepositRefundDetail target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefundValue = null;
    target.tvBillingCycle = null;
    target.llayRefundWays = null;

    // Removing the listener lets the button stop referring to the activity once the fields are
    // cleared.
    viewRefundCertain.setOnClickListener(null);
    viewRefundCertain = null;
  }
}
