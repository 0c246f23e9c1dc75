/*
 * Binds the activity's RecyclerView field to the view with id rcv_order_filter_details, and clears
 * it again on unbind. findRequiredViewAsType fails if that view is missing or of another type.
 * unbind may run only once, because target is nulled first and a second call throws
 * IllegalStateException.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityOrderSettingDetails_ViewBinding implements Unbinder {
  private ActivityOrderSettingDetails target;

  public ActivityOrderSettingDetails_ViewBinding(ActivityOrderSettingDetails target, View source) {
    this.target = target;

    target.rcvOrderFilterDetails =
        Utils.findRequiredViewAsType(source, R.id.rcv_order_filter_details, "field 'rcvOrderFilterDetails'",
            RecyclerView.class);
  }

  @Override public void unbind() {
    ActivityOrderSettingDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvOrderFilterDetails = null;
  }
}
