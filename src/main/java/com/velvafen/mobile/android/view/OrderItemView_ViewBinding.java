/*
 * Sets OrderItemView's six text-view fields, including both distance labels, from children of a
 * root view found by id, and clears them on unbind. The one-argument constructor searches the item
 * view's own children, which init has already inflated. These fields must be set before
 * OrderItemView.update or updateDistance runs. There are no click listeners, so unbind only nulls
 * the fields, and a second call throws.
 */
package com.velvafen.mobile.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderItemView_ViewBinding implements Unbinder {
  private OrderItemView target;

  @UiThread
  public OrderItemView_ViewBinding(OrderItemView target) {
    // The item is its own root because its layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public OrderItemView_ViewBinding(OrderItemView target, View source) {
    this.target = target;

    // A missing id, or a view at that id that is not a TextView, fails the binding here at
    // construction instead of later when the field is used.
    target.distanceBetweenYouTV = Utils.findRequiredViewAsType(source, R.id.distance_between_you_tv, "field 'distanceBetweenYouTV'", TextView.class);
    target.distanceBetweenSupplierTV = Utils.findRequiredViewAsType(source, R.id.distance_between_supplier_tv, "field 'distanceBetweenSupplierTV'", TextView.class);
    target.supplierShopNameTV = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'supplierShopNameTV'", TextView.class);
    target.supplierShopAddressTV = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'supplierShopAddressTV'", TextView.class);
    target.receiverAddressTV = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'receiverAddressTV'", TextView.class);
    target.orderWordsTV = Utils.findRequiredViewAsType(source, R.id.order_words_tv, "field 'orderWordsTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderItemView target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.distanceBetweenYouTV = null;
    target.distanceBetweenSupplierTV = null;
    target.supplierShopNameTV = null;
    target.supplierShopAddressTV = null;
    target.receiverAddressTV = null;
    target.orderWordsTV = null;
  }
}
