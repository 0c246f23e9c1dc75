/*
 * Binds the two text fields of a cargo list row holder to the views in the row layout and clears
 * them again. The constructor fills the fields, and unbind sets them back to null.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCargoList$CargoListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set to null by the first unbind call, so it also records whether
   * that call has happened.
   */
  private ActivityCargoList.CargoListViewHolder target;

  @UiThread
  public ActivityCargoList$CargoListViewHolder_ViewBinding(ActivityCargoList.CargoListViewHolder target, View source) {
    this.target = target;

    target.cargoName = Utils.findRequiredViewAsType(source, R.id.cargo_name, "field 'cargoName'", TextView.class);
    target.cargoNum = Utils.findRequiredViewAsType(source, R.id.cargo_num, "field 'cargoNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCargoList.CargoListViewHolder target = this.target;
    // Only one unbind is allowed; a second call finds target already null and throws instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cargoName = null;
    target.cargoNum = null;
  }
}
