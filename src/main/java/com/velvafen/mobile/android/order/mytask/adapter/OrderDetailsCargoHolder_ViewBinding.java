/*
 * Connects an OrderDetailsCargoHolder's name and quantity fields to views by id, and clears them
 * again on unbind. No click listeners are attached, so unbind only nulls the two fields and
 * releases the target.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderDetailsCargoHolder_ViewBinding implements Unbinder {
  private OrderDetailsCargoHolder target;

  @UiThread
  public OrderDetailsCargoHolder_ViewBinding(OrderDetailsCargoHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view is not
    // a TextView.
    target.tvCargoName = Utils.findRequiredViewAsType(source, R.id.order_cargo_item_name, "field 'tvCargoName'", TextView.class);
    target.tvCargoNumber = Utils.findRequiredViewAsType(source, R.id.order_cargo_item_number, "field 'tvCargoNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsCargoHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCargoName = null;
    target.tvCargoNumber = null;
  }
}
