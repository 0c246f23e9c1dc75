/*
 * Binds the OrderDetailsCargoHolder's two text fields to their views in a cargo row and clears
 * them in unbind. The constructor fails with the quoted field name when either id is missing or is
 * not a TextView. unbind may run only once per binding.
 */
package com.velvafen.mobile.android.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderDetailsCargoHolder_ViewBinding implements Unbinder {
  private OrderDetailsCargoHolder target;

  @UiThread
  public OrderDetailsCargoHolder_ViewBinding(OrderDetailsCargoHolder target, View source) {
    this.target = target;

    target.tvCargoName = Utils.findRequiredViewAsType(source, R.id.order_cargo_item_name, "field 'tvCargoName'", TextView.class);
    target.tvCargoNumber = Utils.findRequiredViewAsType(source, R.id.order_cargo_item_number, "field 'tvCargoNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsCargoHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCargoName = null;
    target.tvCargoNumber = null;
  }
}
