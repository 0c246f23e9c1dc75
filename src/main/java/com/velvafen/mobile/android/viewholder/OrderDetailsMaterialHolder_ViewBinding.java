/*
 * Connects an OrderDetailsMaterialHolder to its row view. The constructor finds each id under the
 * source view and stores the TextView in the holder's matching field. unbind clears those fields
 * and can run only once.
 */
package com.velvafen.mobile.android.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderDetailsMaterialHolder_ViewBinding implements Unbinder {
  private OrderDetailsMaterialHolder target;

  @UiThread public OrderDetailsMaterialHolder_ViewBinding(OrderDetailsMaterialHolder target, View source) {
    this.target = target;

    target.tvMaterialName = Utils.findRequiredViewAsType(source, R.id.order_material_item_name, "field 'tvMaterialName'", TextView.class);
    target.tvMaterialNumber = Utils.findRequiredViewAsType(source, R.id.order_material_item_number, "field 'tvMaterialNumber'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    OrderDetailsMaterialHolder target = this.target;
    // A null target means unbind already ran, so a second call throws. Copying the target into a
    // local first lets the fields still be cleared after this.target is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMaterialName = null;
    target.tvMaterialNumber = null;
  }
}
