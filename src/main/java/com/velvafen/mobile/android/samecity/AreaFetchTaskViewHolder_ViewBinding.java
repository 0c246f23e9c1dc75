/*
 * Connects the view fields of AreaFetchTaskViewHolder to views under a row's root view, and clears
 * them again. The constructor looks up each of ten ids as a required view of a fixed type and
 * assigns it to the matching field. unbind sets the same ten fields back to null and drops the
 * target, so each binding can be cleared only once. After unbind, update must not run on that
 * holder, because every field it writes to would be null.
 */
package com.velvafen.mobile.android.samecity;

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

    /**
     * A missing id or a view of the wrong type makes the lookup fail at once, with the quoted
     * field name in its message, rather than leaving a null field behind.
     */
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

    /**
     * target is nulled before the fields, so a repeated unbind hits the IllegalStateException
     * instead of clearing an already cleared holder.
     */
    @Override
    @CallSuper
    public void unbind() {
        AreaFetchTaskViewHolder target = this.target;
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
