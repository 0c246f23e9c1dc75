/*
 * Binds the single RecyclerView of ActivityOrderSettingDetails by id and clears it again in
 * unbind. A missing or mistyped view throws during binding.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderSettingDetails_ViewBinding implements Unbinder {
  private ActivityOrderSettingDetails target;

  @UiThread
  public ActivityOrderSettingDetails_ViewBinding(ActivityOrderSettingDetails target, View source) {
    this.target = target;

    // The id rcv_order_filter_details must exist in the layout as a RecyclerView.
    target.rcvOrderFilterDetails = Utils.findRequiredViewAsType(source, R.id.rcv_order_filter_details, "field 'rcvOrderFilterDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderSettingDetails target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvOrderFilterDetails = null;
  }
}
