/*
 * Butter Knife binding for ActivityNewDaTaskRecord: the constructor finds the refresh layout and
 * the recycler view by id and assigns them to the target's fields, and unbind clears both fields.
 * A second unbind throws.
 */
package com.velvafen.mobile.android.land.newda;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityNewDaTaskRecord_ViewBinding implements Unbinder {
  private ActivityNewDaTaskRecord target;

  @UiThread
  public ActivityNewDaTaskRecord_ViewBinding(ActivityNewDaTaskRecord target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewDaTaskRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
