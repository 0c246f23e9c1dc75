/*
 * Binds the pick-up fragment's empty-state views and task list from an inflated layout, throwing
 * if any required id is absent. unbind nulls the same fields and the stored target, and a second
 * call is rejected.
 */
package com.velvafen.mobile.android.samecity.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class ZonePickUpFragment_ViewBinding implements Unbinder {
  private ZonePickUpFragment target;

  @UiThread
  public ZonePickUpFragment_ViewBinding(ZonePickUpFragment target, View source) {
    this.target = target;

    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // Kept as a plain View, so no type cast is checked for the empty container.
    target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", OverScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZonePickUpFragment target = this.target;
    // target is nulled on the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these references lets the destroyed view tree be collected.
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.vEmpty = null;
    target.listView = null;
  }
}
