/*
 * Connects the refund status activity to its layout: the constructor looks up the five display
 * views and hooks the close button to close, and unbind clears the views and the listener.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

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

public class ActivityDepositRefundStatus_ViewBinding implements Unbinder {
  private ActivityDepositRefundStatus target;

  private View viewClose;

  @UiThread
  public ActivityDepositRefundStatus_ViewBinding(final ActivityDepositRefundStatus target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent from source or bound to a view of another class, so
    // a broken layout fails here and not later in upDateStatusInfo.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
    target.tvRefundDetail = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail, "field 'tvRefundDetail'", TextView.class);
    target.llayRefundWays = Utils.findRequiredViewAsType(source, R.id.llay_refund_ways, "field 'llayRefundWays'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'close'");
    // The close button is kept so unbind can remove its listener.
    viewClose = view;
    // The debouncing listener drops rapid repeated taps, so close runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity's package-private close, which finishes the screen; onDestroy then
        // decides whether to open the deposit screen.
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDepositRefundStatus target = this.target;
    // Calling unbind a second time throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.ivStatus = null;
    target.tvRefundAmount = null;
    target.tvRefundDetail = null;
    target.llayRefundWays = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
