/*
 * Binds the RecyclerView of FragmentLandDelivery from its layout when the binding is built, and
 * unbind clears the field again and forgets the fragment.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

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
    // Calling unbind twice is an error, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvModuleList = null;
  }
}
