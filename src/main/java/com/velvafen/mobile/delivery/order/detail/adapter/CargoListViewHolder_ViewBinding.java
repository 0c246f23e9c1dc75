/*
 * Looks up the cargo name and count views in a row's view and stores them in the holder's fields,
 * and unbind clears those fields again.
 */
package com.velvafen.mobile.delivery.order.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class CargoListViewHolder_ViewBinding implements Unbinder {
  public CargoListViewHolder target;

  public CargoListViewHolder_ViewBinding(CargoListViewHolder target, View source) {
    this.target = target;

    target.cargoName = Utils.findRequiredViewAsType(source, R.id.cargo_name, "field 'cargoName'", TextView.class);
    target.cargoNum = Utils.findRequiredViewAsType(source, R.id.cargo_num, "field 'cargoNum'", TextView.class);
  }

  @Override
  public void unbind() {
    CargoListViewHolder target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cargoName = null;
    target.cargoNum = null;
  }
}
