/*
 * Attaches a MyTaskPickUpViewHolder to its item views. The constructor fills its four view fields
 * from source and routes debounced clicks on the main and left buttons to pickup and
 * pickUpLeftOperation. unbind nulls the fields, removes both listeners and drops the holder, and
 * it throws if called again after that.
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

public class MyTaskPickUpViewHolder_ViewBinding implements Unbinder {
  private MyTaskPickUpViewHolder target;

  /**
   * Both clickable views are held here so unbind can remove their listeners even after the
   * holder's fields are cleared.
   */
  private View viewPickupOrderBtn;

  private View viewPickupOrderLeftBtn;

  @UiThread
  public MyTaskPickUpViewHolder_ViewBinding(final MyTaskPickUpViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pickup_order_btn, "field 'pickupOrderBtn' and method 'pickup'");
    target.pickupOrderBtn = Utils.castView(view, R.id.pickup_order_btn, "field 'pickupOrderBtn'", TextView.class);
    viewPickupOrderBtn = view;
    // The debouncing listener lets one tap through and ignores further taps until the main thread
    // runs its posted re-enable, so a quick double tap does not call pickup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickup();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_order_left_btn, "field 'pickupOrderLeftBtn' and method 'pickUpLeftOperation'");
    target.pickupOrderLeftBtn = Utils.castView(view, R.id.pickup_order_left_btn, "field 'pickupOrderLeftBtn'", TextView.class);
    viewPickupOrderLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickUpLeftOperation();
      }
    });
    target.pickupOrderLayout = Utils.findRequiredView(source, R.id.pickup_order_ll, "field 'pickupOrderLayout'");
    target.warningBtn = Utils.findRequiredViewAsType(source, R.id.warning_btn, "field 'warningBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskPickUpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupOrderBtn = null;
    target.pickupOrderLeftBtn = null;
    target.pickupOrderLayout = null;
    target.warningBtn = null;

    viewPickupOrderBtn.setOnClickListener(null);
    viewPickupOrderBtn = null;
    viewPickupOrderLeftBtn.setOnClickListener(null);
    viewPickupOrderLeftBtn = null;
  }
}
