/*
 * Binds the dispatch fragment's empty-state views and its list view from an inflated layout,
 * failing if any id is missing. unbind clears those fields so the fragment no longer holds the
 * views.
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

public class ZoneDispatchFragment_ViewBinding implements Unbinder {
  private ZoneDispatchFragment target;

  @UiThread
  public ZoneDispatchFragment_ViewBinding(ZoneDispatchFragment target, View source) {
    this.target = target;

    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // The empty container is kept as a plain View, so no type check is done.
    target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", OverScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneDispatchFragment target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the old view tree be freed while the fragment lives on.
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.vEmpty = null;
    target.listView = null;
  }
}
