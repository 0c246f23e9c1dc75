/*
 * Fills the two text view fields of OrderDetailsCargoHolder from the row view by id in its
 * constructor. unbind clears them along with the target.
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.Utils;

public class OrderDetailsCargoHolder_ViewBinding implements Unbinder {
    public OrderDetailsCargoHolder target;

    public OrderDetailsCargoHolder_ViewBinding(OrderDetailsCargoHolder target, View source) {
        this.target = target;

        target.tvCargoName = Utils.findRequiredViewAsType(source, R.id.order_cargo_item_name, "field 'tvCargoName'", TextView.class);
        target.tvCargoNumber = Utils.findRequiredViewAsType(source, R.id.order_cargo_item_number, "field 'tvCargoNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailsCargoHolder target = this.target;
        // A second unbind throws IllegalStateException, because target was already set to null by
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCargoName = null;
        target.tvCargoNumber = null;
    }
}
