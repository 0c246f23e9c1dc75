/*
 * Binds the deposit screen's views onto ActivityDepositNew and routes four debounced clicks. The
 * rules text goes to toRule, the refund status text to refoundStatus, and the change and refund
 * buttons to changeDeposite and refundDeposite. Each clicked view is kept in its own field so
 * unbind can remove its listener. unbind nulls the activity's fields and listeners and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositNew_ViewBinding implements Unbinder {

  private ActivityDepositNew target;

  private View viewDepositeRule;

  private View viewRefoundStatus;

  private View viewChangeDeposite;

  private View viewRefundDeposite;

  @UiThread
  public ActivityDepositNew_ViewBinding(ActivityDepositNew target, View source) {
    this.target = target;

    View view;
    // Views that are both fields and click targets are found once as plain views and then cast, so
    // the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_deposite_rule, "field 'tvRules' and method 'toRule'");
    target.tvRules = Utils.castView(view, R.id.tv_deposite_rule, "field 'tvRules'", TextView.class);
    viewDepositeRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refound_status, "field 'tvRefoundStatus' and method 'refoundStatus'");
    target.tvRefoundStatus = Utils.castView(view, R.id.tv_refound_status, "field 'tvRefoundStatus'", TextView.class);
    viewRefoundStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refoundStatus();
      }
    });
    target.tvValueDeposite = Utils.findRequiredViewAsType(source, R.id.tv_value_deposite, "field 'tvValueDeposite'", TextView.class);
    target.llayRights = Utils.findRequiredViewAsType(source, R.id.llay_rights, "field 'llayRights'", LinearLayout.class);
    // The change and refund buttons are click-only, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.tv_change_deposite, "method 'changeDeposite'");
    viewChangeDeposite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDeposite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund_deposite, "method 'refundDeposite'");
    viewRefundDeposite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refundDeposite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDepositNew target = this.target;
    // Nulling target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.tvRules = null;
    target.tvRefoundStatus = null;
    target.tvValueDeposite = null;
    target.llayRights = null;

    // Listeners are removed through the kept references, which also cover the two buttons that
    // have no activity field.
    viewDepositeRule.setOnClickListener(null);
    viewDepositeRule = null;
    viewRefoundStatus.setOnClickListener(null);
    viewRefoundStatus = null;
    viewChangeDeposite.setOnClickListener(null);
    viewChangeDeposite = null;
    viewRefundDeposite.setOnClickListener(null);
    viewRefundDeposite = null;
  }
}
