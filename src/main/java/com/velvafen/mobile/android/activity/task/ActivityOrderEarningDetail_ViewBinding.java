/*
 * Binds the earning-detail activity's view fields to views found under a source view, and clears
 * them again. The constructor fills each field on the target by resource id. unbind must run after
 * it, and only once.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderEarningDetail_ViewBinding implements Unbinder {
  private com.velvafen.mobile.android.activity.task.ActivityOrderEarningDetail target;

  @UiThread
  public ActivityOrderEarningDetail_ViewBinding(com.velvafen.mobile.android.activity.task.ActivityOrderEarningDetail target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is missing or the
    // view has another type, so a layout change shows up at bind time.
    target.tvIncomeName = Utils.findRequiredViewAsType(source, R.id.tv_income_name, "field 'tvIncomeName'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvFeeDispatch = Utils.findRequiredViewAsType(source, R.id.tv_fee_dispatch, "field 'tvFeeDispatch'", TextView.class);
    target.llayGroup = Utils.findRequiredViewAsType(source, R.id.llay_group, "field 'llayGroup'", LinearLayout.class);
    target.tvShopFee = Utils.findRequiredViewAsType(source, R.id.tv_shop_fee, "field 'tvShopFee'", TextView.class);
    // The field is filled from the rlay_shop_fee id with an untyped lookup, so it receives a plain
    // View with no cast.
    target.llayShopFee = Utils.findRequiredView(source, R.id.rlay_shop_fee, "field 'llayShopFee'");
  }

  @CallSuper
  @Override
  public void unbind() {
    com.velvafen.mobile.android.activity.task.ActivityOrderEarningDetail target = this.target;
    // The target reference is dropped before the fields are cleared, so a second unbind throws
    // here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIncomeName = null;
    target.tvIncome = null;
    target.tvFeeDispatch = null;
    target.llayGroup = null;
    target.tvShopFee = null;
    target.llayShopFee = null;
  }
}
