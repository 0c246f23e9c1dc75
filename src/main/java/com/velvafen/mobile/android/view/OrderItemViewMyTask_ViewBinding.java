/*
 * Sets OrderItemViewMyTask's five text-view fields from views found by id under a root view, and
 * clears them on unbind. The one-argument constructor uses the item view itself as the root, which
 * works because the item inflates its layout into itself. There are no click listeners, so unbind
 * only nulls the fields, and a second call throws.
 */
package com.velvafen.mobile.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderItemViewMyTask_ViewBinding implements Unbinder {
  private OrderItemViewMyTask target;

  @UiThread
  public OrderItemViewMyTask_ViewBinding(OrderItemViewMyTask target) {
    // The target is also the source, so lookups search the view's own inflated children.
    this(target, target);
  }

  @UiThread
  public OrderItemViewMyTask_ViewBinding(OrderItemViewMyTask target, View source) {
    this.target = target;

    // A missing id, or a view at that id that is not a TextView, makes construction fail instead
    // of leaving a null field.
    target.supplierShopNameTV = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'supplierShopNameTV'", TextView.class);
    target.supplierShopAddressTV = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'supplierShopAddressTV'", TextView.class);
    target.receiverAddressTV = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'receiverAddressTV'", TextView.class);
    target.tvHints = Utils.findRequiredViewAsType(source, R.id.tv_hints, "field 'tvHints'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tvSendTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderItemViewMyTask target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierShopNameTV = null;
    target.supplierShopAddressTV = null;
    target.receiverAddressTV = null;
    target.tvHints = null;
    target.tvSendTime = null;
  }
}
