/*
 * Connects MyTaskPickUpViewHolder to its item view. The constructor assigns each required view to
 * the holder's field and wires the two buttons to pickup and pickUpLeftOperation through
 * debouncing listeners. unbind clears those fields, detaches both listeners and throws if called a
 * second time.
 */
package com.velvafen.mobile.android.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class MyTaskPickUpViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind nulls it, so a repeated unbind can be detected.
   */
  private MyTaskPickUpViewHolder target;

  /**
   * Kept only so unbind can detach the click listeners from the two buttons.
   */
  private View pickupOrderBtnView;
  private View pickupOrderLeftBtnView;

  @UiThread
  public MyTaskPickUpViewHolder_ViewBinding(final MyTaskPickUpViewHolder holder, View source) {
    this.target = holder;

    View view;
    // findRequiredView throws when the id is missing from source; the string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.pickup_order_btn, "field 'pickupOrderBtn' and method 'pickup'");
    holder.pickupOrderBtn = Utils.castView(view, R.id.pickup_order_btn, "field 'pickupOrderBtn'", TextView.class);
    this.pickupOrderBtnView = view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled, so
    // pickup is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.pickup();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_order_left_btn, "field 'pickupOrderLeftBtn' and method 'pickUpLeftOperation'");
    holder.pickupOrderLeftBtn = Utils.castView(view, R.id.pickup_order_left_btn, "field 'pickupOrderLeftBtn'", TextView.class);
    this.pickupOrderLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.pickUpLeftOperation();
      }
    });
    // pickupOrderLayout and warningBtn have no click handler, so no extra reference is kept for
    // them.
    holder.pickupOrderLayout = Utils.findRequiredView(source, R.id.pickup_order_ll, "field 'pickupOrderLayout'");
    holder.warningBtn = Utils.findRequiredViewAsType(source, R.id.warning_btn, "field 'warningBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskPickUpViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupOrderBtn = null;
    target.pickupOrderLeftBtn = null;
    target.pickupOrderLayout = null;
    target.warningBtn = null;

    // Removing the listeners drops their captured holder reference, so a tap after unbinding no
    // longer reaches pickup or pickUpLeftOperation.
    this.pickupOrderBtnView.setOnClickListener(null);
    this.pickupOrderBtnView = null;
    this.pickupOrderLeftBtnView.setOnClickListener(null);
    this.pickupOrderLeftBtnView = null;
  }
}
