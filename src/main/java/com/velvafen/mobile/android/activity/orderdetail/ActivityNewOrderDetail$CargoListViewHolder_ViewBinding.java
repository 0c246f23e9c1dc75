/*
 * Binds a CargoListViewHolder's two text fields to views inside a given root view, and clears them
 * again on unbind; the constructor fills both fields and unbind nulls them.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNewOrderDetail$CargoListViewHolder_ViewBinding implements Unbinder {
  private ActivityNewOrderDetail.CargoListViewHolder target;

  @UiThread
  public ActivityNewOrderDetail$CargoListViewHolder_ViewBinding(
      ActivityNewOrderDetail.CargoListViewHolder target, View source) {
    // The target is kept so unbind can clear the same holder later.
    this.target = target;
    // Fails at once if the root view has no cargo_name TextView, so a layout change surfaces when
    // the row binds.
    target.cargoName = Utils.findRequiredViewAsType(source, R.id.cargo_name, "field 'cargoName'",
        TextView.class);
    target.cargoNum = Utils.findRequiredViewAsType(source, R.id.cargo_num, "field 'cargoNum'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewOrderDetail.CargoListViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields, so the holder is released even though its fields
    // are cleared through the local copy.
    this.target = null;
    target.cargoName = null;
    target.cargoNum = null;
  }
}
