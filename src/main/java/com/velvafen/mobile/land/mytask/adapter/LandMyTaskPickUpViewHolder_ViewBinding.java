/*
 * Connects a LandMyTaskPickUpViewHolder's views to its four fields and calls pickup when the
 * pickup button is tapped. The constructor looks up each id in source and casts TextViews. Only
 * the pickup button gets a listener, and the binding keeps its own reference to that button.
 * unbind nulls the fields and removes that listener; a second call throws IllegalStateException.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class LandMyTaskPickUpViewHolder_ViewBinding implements Unbinder {
  public LandMyTaskPickUpViewHolder target;

  /**
   * Kept so unbind can remove the listener after the target's field is nulled.
   */
  public View pickupOrderBtnView;

  public LandMyTaskPickUpViewHolder_ViewBinding(final LandMyTaskPickUpViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.pickup_order_btn, "field 'pickupOrderBtn' and method 'pickup'");
    target.pickupOrderBtn = Utils.castView(view, R.id.pickup_order_btn, "field 'pickupOrderBtn'", TextView.class);
    pickupOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickup();
      }
    });
    // The remaining views are bound without listeners.
    target.pickupOrderLeftBtn = Utils.findRequiredViewAsType(source, R.id.pickup_order_left_btn, "field 'pickupOrderLeftBtn'", TextView.class);
    target.pickupOrderLayout = Utils.findRequiredView(source, R.id.pickup_order_ll, "field 'pickupOrderLayout'");
    target.warningBtn = Utils.findRequiredViewAsType(source, R.id.warning_btn, "field 'warningBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    LandMyTaskPickUpViewHolder target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupOrderBtn = null;
    target.pickupOrderLeftBtn = null;
    target.pickupOrderLayout = null;
    target.warningBtn = null;

    // Removes the only listener this binding installed.
    pickupOrderBtnView.setOnClickListener(null);
    pickupOrderBtnView = null;
  }
}
