/*
 * Attaches a MyTaskLandDeliveryInAssignPickUpViewHolder to its item views. The constructor fills
 * the holder's four view fields from source and wires pickup_order_btn to the holder's pickup
 * method through a debounced listener. unbind clears those fields and that listener, and it may
 * run only once.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class MyTaskLandDeliveryInAssignPickUpViewHolder_ViewBinding implements Unbinder {
  private MyTaskLandDeliveryInAssignPickUpViewHolder target;

  /**
   * Only pickup_order_btn gets a listener, so it is the only view kept here for unbind to detach.
   */
  private View viewPickupOrderBtn;

  @UiThread
  public MyTaskLandDeliveryInAssignPickUpViewHolder_ViewBinding(
      final MyTaskLandDeliveryInAssignPickUpViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pickup_order_btn, "field 'pickupOrderBtn' and method 'pickup'");
    target.pickupOrderBtn = Utils.castView(view, R.id.pickup_order_btn, "field 'pickupOrderBtn'", TextView.class);
    viewPickupOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickup();
      }
    });
    // pickupOrderLeftBtn is bound without a listener; the holder's refreshUi only hides it.
    target.pickupOrderLeftBtn = Utils.findRequiredViewAsType(source, R.id.pickup_order_left_btn, "field 'pickupOrderLeftBtn'", TextView.class);
    target.pickupOrderLayout = Utils.findRequiredView(source, R.id.pickup_order_ll, "field 'pickupOrderLayout'");
    target.warningBtn = Utils.findRequiredViewAsType(source, R.id.warning_btn, "field 'warningBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskLandDeliveryInAssignPickUpViewHolder target = this.target;
    // Throws on a repeated call, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupOrderBtn = null;
    target.pickupOrderLeftBtn = null;
    target.pickupOrderLayout = null;
    target.warningBtn = null;

    viewPickupOrderBtn.setOnClickListener(null);
    viewPickupOrderBtn = null;
  }
}
