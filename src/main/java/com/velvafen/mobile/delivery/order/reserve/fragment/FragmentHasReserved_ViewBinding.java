/*
 * Looks up the refresh layout and recycler view by id in the source view and stores them in
 * FragmentHasReserved's fields; a missing or wrongly typed view makes the constructor throw.
 * unbind nulls both fields and the target.
 */
package com.velvafen.mobile.delivery.order.reserve.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentHasReserved_ViewBinding implements Unbinder {
  public FragmentHasReserved target;

  public FragmentHasReserved_ViewBinding(FragmentHasReserved target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentHasReserved target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
