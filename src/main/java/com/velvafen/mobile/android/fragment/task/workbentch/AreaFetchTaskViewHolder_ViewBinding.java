/*
 * Connects an AreaFetchTaskViewHolder to its row view. The constructor finds each required view by
 * id, checks its type and stores it in the holder's matching field, so a missing or mismatched
 * view fails at bind time. unbind nulls those fields and clears target, and a second unbind
 * throws. No click listeners are set here; the accept button's listener comes from the holder's
 * update.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class AreaFetchTaskViewHolder_ViewBinding implements Unbinder {
  private AreaFetchTaskViewHolder target;

  @UiThread
  public AreaFetchTaskViewHolder_ViewBinding(AreaFetchTaskViewHolder target, View source) {
    this.target = target;

    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
    target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tvArriveTime'", TextView.class);
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'tvSupplierName'", TextView.class);
    target.tvSupplierDistance = Utils.findRequiredViewAsType(source, R.id.tv_supplier_distance, "field 'tvSupplierDistance'", TextView.class);
    target.tvSupplierAddress = Utils.findRequiredViewAsType(source, R.id.tv_supplier_address, "field 'tvSupplierAddress'", TextView.class);
    target.tvDestinationName = Utils.findRequiredViewAsType(source, R.id.tv_destination_name, "field 'tvDestinationName'", TextView.class);
    target.tvDestinationDistance = Utils.findRequiredViewAsType(source, R.id.tv_destination_distance, "field 'tvDestinationDistance'", TextView.class);
    target.tvDestinationAddress = Utils.findRequiredViewAsType(source, R.id.tv_destination_address, "field 'tvDestinationAddress'", TextView.class);
    target.tvReceiveOrder = Utils.findRequiredViewAsType(source, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaFetchTaskViewHolder target = this.target;
    // Guards against a double unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCost = null;
    target.tvArriveTime = null;
    target.tvSupplierName = null;
    target.tvSupplierDistance = null;
    target.tvSupplierAddress = null;
    target.tvDestinationName = null;
    target.tvDestinationDistance = null;
    target.tvDestinationAddress = null;
    target.tvReceiveOrder = null;
    target.ivArrow = null;
  }
}
