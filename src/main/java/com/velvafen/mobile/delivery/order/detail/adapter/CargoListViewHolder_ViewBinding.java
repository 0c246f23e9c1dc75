package com.velvafen.mobile.delivery.order.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import h.c.c_2;

/**
 * Binds the two cargo text views by id; unbind may run only once per binding.
 */
public class CargoListViewHolder_ViewBinding implements Unbinder {
  public CargoListViewHolder target;

  public CargoListViewHolder_ViewBinding(CargoListViewHolder target, View source) {
    this.target = target;

    target.cargoName = c_2.d(source, R.id.cargo_name, "field 'cargoName'", TextView.class);
    target.cargoNum = c_2.d(source, R.id.cargo_num, "field 'cargoNum'", TextView.class);
  }

  @Override
  public void unbind() {
    CargoListViewHolder target = this.target;
    // A second unbind throws rather than silently nulling views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the holder is released even though views are nulled afterwards.
    this.target = null;

    target.cargoName = null;
    target.cargoNum = null;
  }
}
