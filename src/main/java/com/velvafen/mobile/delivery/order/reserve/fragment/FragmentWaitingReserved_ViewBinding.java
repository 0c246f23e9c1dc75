/*
 * Connects FragmentWaitingReserved's refresh layout and recycler view to the views under source
 * with the same ids, throwing at construction if either is missing or of the wrong type.
 */
package com.velvafen.mobile.delivery.order.reserve.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentWaitingReserved_ViewBinding implements Unbinder {
  public FragmentWaitingReserved target;

  public FragmentWaitingReserved_ViewBinding(FragmentWaitingReserved target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes unbind one-shot; a second call throws rather than nulling the
    // fields again.
    FragmentWaitingReserved target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
