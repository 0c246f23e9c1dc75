/*
 * Binds the module grid RecyclerView of FragmentLandDelivery by id, throwing if the layout lacks
 * it. The field is cleared on unbind, and a second unbind throws.
 */
package com.velvafen.mobile.android.landdelivery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class FragmentLandDelivery_ViewBinding implements Unbinder {
  private FragmentLandDelivery target;

  @UiThread
  public FragmentLandDelivery_ViewBinding(FragmentLandDelivery target, View source) {
    this.target = target;

    target.rvModuleList = Utils.findRequiredViewAsType(source, R.id.rv_module_list, "field 'rvModuleList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLandDelivery target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's reference to the grid view.
    target.rvModuleList = null;
  }
}
