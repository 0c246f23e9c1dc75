/*
 * Binds the single fee text view of the order-fee footer holder by id, and clears it on unbind.
 * The lookup is required, so the footer layout must contain tv_should_pay_fee_value.
 */
package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderFee$OrderFeeFooterViewHolder_ViewBinding implements Unbinder {
  private ActivityOrderFee.OrderFeeFooterViewHolder target;

  @UiThread
  public ActivityOrderFee$OrderFeeFooterViewHolder_ViewBinding(ActivityOrderFee.OrderFeeFooterViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the footer view or is not a TextView.
    target.tvShouldPayFeeValue = Utils.findRequiredViewAsType(source, R.id.tv_should_pay_fee_value, "field 'tvShouldPayFeeValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderFee.OrderFeeFooterViewHolder target = this.target;
    // target is nulled just below, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShouldPayFeeValue = null;
  }
}
