/*
 * Binds the deposit recharge screen. The amount field and price grid are assigned, the grid's item
 * clicks go to the price handler, and the next button goes to the next handler. unbind clears both
 * fields and removes both listeners.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositRechargeNew_ViewBinding implements Unbinder {
  private ActivityDepositRechargeNew target;

  private View gridItemClickView;

  private View clickNextView;

  @UiThread
  public ActivityDepositRechargeNew_ViewBinding(ActivityDepositRechargeNew target,
      View source) {
    this.target = target;

    target.ettDepositValue = Utils.findRequiredViewAsType(source, R.id.ett_deposit_value, "field 'ettDepositValue'", EditText.class);
    View view;
    // One lookup serves both the grid field and its item-click handler, which the error text
    // reflects.
    view = Utils.findRequiredView(source, R.id.deposit_container_gv, "field 'depositContainerGv' and method 'onPriceSelected'");
    // castView throws if the view found is not a GridView.
    target.depositContainerGv = Utils.castView(view, R.id.deposit_container_gv, "field 'depositContainerGv'", GridView.class);
    // Kept so unbind can remove the item-click listener.
    gridItemClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new DepositPriceItemClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onBtnNext'");
    clickNextView = view;
    view.setOnClickListener(new DepositRechargeNextClickListener(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityDepositRechargeNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ettDepositValue = null;
    target.depositContainerGv = null;

    ((AdapterView<?>) gridItemClickView).setOnItemClickListener(null);
    // Dropped after its listener is cleared so the grid is no longer referenced.
    gridItemClickView = null;
    // Removing the click listener stops taps from reaching the activity after unbind.
    clickNextView.setOnClickListener(null);
    clickNextView = null;
  }
}
