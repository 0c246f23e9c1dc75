/*
 * Binds a ZoneDeliveryHolder to its row view. The constructor resolves eleven ids under the source
 * view and stores each view in the holder's matching field, and unbind nulls all eleven fields.
 * The description string passed with each lookup names the field, for the error raised when a
 * required view cannot be found.
 */
package com.velvafen.mobile.android.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ZoneDeliveryHolder_ViewBinding implements Unbinder {
  private ZoneDeliveryHolder target;

  @UiThread public ZoneDeliveryHolder_ViewBinding(ZoneDeliveryHolder target, View source) {
    this.target = target;

    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
    target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tvArriveTime'", TextView.class);
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'tvSupplierName'", TextView.class);
    target.tvSupplierAddress = Utils.findRequiredViewAsType(source, R.id.tv_supplier_address, "field 'tvSupplierAddress'", TextView.class);
    target.tvDestinationName = Utils.findRequiredViewAsType(source, R.id.tv_destination_name, "field 'tvDestinationName'", TextView.class);
    target.tvDestinationDistance = Utils.findRequiredViewAsType(source, R.id.tv_destination_distance, "field 'tvDestinationDistance'", TextView.class);
    target.tvDestinationAddress = Utils.findRequiredViewAsType(source, R.id.tv_destination_address, "field 'tvDestinationAddress'", TextView.class);
    target.tvReceiveOrder = Utils.findRequiredViewAsType(source, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
    // emptyFooter is declared as a plain View, so it uses findRequiredView with no type check. The
    // other ten lookups are checked against TextView or ImageView.
    target.emptyFooter = Utils.findRequiredView(source, R.id.empty_footer, "field 'emptyFooter'");
    target.tvSupplierDistance = Utils.findRequiredViewAsType(source, R.id.tv_supplier_distance, "field 'tvSupplierDistance'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override @CallSuper public void unbind() {
    ZoneDeliveryHolder target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws
    // IllegalStateException. The local copy keeps the holder reachable while its fields are nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCost = null;
    target.tvArriveTime = null;
    target.tvSupplierName = null;
    target.tvSupplierAddress = null;
    target.tvDestinationName = null;
    target.tvDestinationDistance = null;
    target.tvDestinationAddress = null;
    target.tvReceiveOrder = null;
    target.emptyFooter = null;
    target.tvSupplierDistance = null;
    target.ivArrow = null;
  }
}
