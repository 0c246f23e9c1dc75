package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Binds a cargo row of the order detail's cargo list, as its ButterKnife 6
 * ActivityOrderDetailV2$CargoListViewHolder$$ViewInjector does.
 */
public class ActivityOrderDetailV2$CargoListViewHolder_ViewBinding implements Unbinder {
  private ActivityOrderDetailV2.CargoListViewHolder target;

  @UiThread
  public ActivityOrderDetailV2$CargoListViewHolder_ViewBinding(ActivityOrderDetailV2.CargoListViewHolder target, View source) {
    this.target = target;

    target.cargoName = Utils.findRequiredViewAsType(source, R.id.cargo_name, "field 'cargoName'", TextView.class);
    target.cargoNum = Utils.findRequiredViewAsType(source, R.id.cargo_num, "field 'cargoNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderDetailV2.CargoListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cargoName = null;
    target.cargoNum = null;
  }
}
