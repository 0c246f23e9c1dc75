/*
 * Binds FragmentHistoryReservation's refreshLayout and recyclerView to the views with the matching
 * ids under source; a view that is absent or of another type makes the constructor throw.
 */
package com.velvafen.mobile.delivery.order.reserve.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentHistoryReservation_ViewBinding implements Unbinder {
  public FragmentHistoryReservation target;

  public FragmentHistoryReservation_ViewBinding(FragmentHistoryReservation target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentHistoryReservation target = this.target;
    // unbind works once: it nulls the target before clearing the fields, so a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
