/*
 * Looks up the activity's RecyclerView by id and stores it in rcvOrderFilterDetails. unbind clears
 * that reference, and it may be called only once.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderFilterSettingDetails_ViewBinding implements Unbinder {
  private ActivityOrderFilterSettingDetails target;

  @UiThread
  public ActivityOrderFilterSettingDetails_ViewBinding(ActivityOrderFilterSettingDetails target) {
    // Uses the window's decor view as the root, so the id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOrderFilterSettingDetails_ViewBinding(ActivityOrderFilterSettingDetails target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a RecyclerView.
    target.rcvOrderFilterDetails = Utils.findRequiredViewAsType(source, R.id.rcv_order_filter_details, "field 'rcvOrderFilterDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderFilterSettingDetails target = this.target;
    // A second unbind fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view reference keeps the view from being reached through the activity after
    // unbinding.
    target.rcvOrderFilterDetails = null;
  }
}
