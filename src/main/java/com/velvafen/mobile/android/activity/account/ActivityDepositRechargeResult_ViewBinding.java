/*
 * Wires the three TextViews of ActivityDepositRechargeResult to their layout ids and clears them
 * again on unbind. The one-argument constructor looks the views up in the activity's decor view,
 * so the content view must already be set when it runs.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositRechargeResult_ViewBinding implements Unbinder {
  private ActivityDepositRechargeResult target;

  @UiThread
  public ActivityDepositRechargeResult_ViewBinding(ActivityDepositRechargeResult target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDepositRechargeResult_ViewBinding(ActivityDepositRechargeResult target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not a TextView, naming the field in
    // the message.
    target.moneyResultTv = Utils.findRequiredViewAsType(source, R.id.pay_result_tv, "field 'moneyResultTv'", TextView.class);
    target.rechargeTypeText = Utils.findRequiredViewAsType(source, R.id.recharge_type_tv, "field 'rechargeTypeText'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityDepositRechargeResult target = this.target;
    // Guards against a double unbind: once target has been cleared, a second call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyResultTv = null;
    target.rechargeTypeText = null;
    target.tvNotice = null;

    // Clearing target is what makes the guard above fire on a repeated call.
    this.target = null;
  }
}
