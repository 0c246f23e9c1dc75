/*
 * Wires the two result TextViews of ActivityDepositRechargeResultNew to their layout ids and
 * clears them again on unbind. The one-argument constructor binds against the activity's decor
 * view, so it must run after the content view is set.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositRechargeResultNew_ViewBinding implements Unbinder {
  private ActivityDepositRechargeResultNew target;

  @UiThread
  public ActivityDepositRechargeResultNew_ViewBinding(ActivityDepositRechargeResultNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDepositRechargeResultNew_ViewBinding(ActivityDepositRechargeResultNew target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView. The quoted field name appears in that error.
    target.payResultTv = Utils.findRequiredViewAsType(source, R.id.pay_result_tv, "field 'payResultTv'", TextView.class);
    target.txtCurAmount = Utils.findRequiredViewAsType(source, R.id.txt_cur_amount, "field 'txtCurAmount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityDepositRechargeResultNew target = this.target;
    // unbind may run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payResultTv = null;
    target.txtCurAmount = null;

    // Dropping the reference lets the activity be released even if this binding object is still
    // held.
    this.target = null;
  }
}
