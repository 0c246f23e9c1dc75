/*
 * Connects ActivityDepositDetail's two text views and two buttons to the layout and wires three
 * click targets: both buttons and the freeze-list row, which gets a click handler but no field.
 * Each click passes through DebouncingOnClickListener, which ignores further clicks until it
 * re-enables itself on the main thread, so a quick double tap opens one screen. unbind nulls the
 * fields and detaches the listeners, so the views no longer reach the activity.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositDetail_ViewBinding implements Unbinder {
  private ActivityDepositDetail target;

  private View view2131755351;
  private View view2131755352;
  private View view2131755348;

  @UiThread
  public ActivityDepositDetail_ViewBinding(ActivityDepositDetail target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDepositDetail_ViewBinding(final ActivityDepositDetail target, View source) {
    this.target = target;

    View view;
    target.txtDeposit = Utils.findRequiredViewAsType(source, R.id.txt_deposit, "field 'txtDeposit'", TextView.class);
    // The description names both the field and the method, so a missing-view error says which
    // bindings needed it.
    view = Utils.findRequiredView(source, R.id.btn_recharge_deposit, "field 'btnRechargeDeposit' and method 'onRechargeDeposit'");
    target.btnRechargeDeposit = Utils.castView(view, R.id.btn_recharge_deposit, "field 'btnRechargeDeposit'", Button.class);
    view2131755351 = view;
    // The listener calls the final target parameter, not this.target, so it keeps working until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRechargeDeposit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_balance, "field 'btnAddBalance' and method 'onAddBalance'");
    target.btnAddBalance = Utils.castView(view, R.id.btn_add_balance, "field 'btnAddBalance'", Button.class);
    view2131755352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBalance();
      }
    });
    target.txtFreezen = Utils.findRequiredViewAsType(source, R.id.txt_freezen, "field 'txtFreezen'", TextView.class);
    // Only a click handler uses this id, so there is no cast and no field.
    view = Utils.findRequiredView(source, R.id.ll_deposit_freeze_list, "method 'onDepositFreezen'");
    view2131755348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepositFreezen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDepositDetail target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDeposit = null;
    target.btnRechargeDeposit = null;
    target.btnAddBalance = null;
    target.txtFreezen = null;

    // Each listener is removed before its stored view is dropped, since the stored reference is
    // the only handle to it.
    view2131755351.setOnClickListener(null);
    view2131755351 = null;
    view2131755352.setOnClickListener(null);
    view2131755352 = null;
    view2131755348.setOnClickListener(null);
    view2131755348 = null;
  }
}
