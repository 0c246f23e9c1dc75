/*
 * Binds a cargo row's name and count TextViews from the item view into a CargoListViewHolder, and
 * unbind clears them again.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityCargoList$CargoListViewHolder_ViewBinding implements Unbinder {
    public ActivityCargoList.CargoListViewHolder target;

    public ActivityCargoList$CargoListViewHolder_ViewBinding(ActivityCargoList.CargoListViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view is not a
        // TextView.
        target.cargoName = Utils.findRequiredViewAsType(source, R.id.cargo_name, "field 'cargoName'", TextView.class);
        target.cargoNum = Utils.findRequiredViewAsType(source, R.id.cargo_num, "field 'cargoNum'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityCargoList.CargoListViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cargoName = null;
        target.cargoNum = null;
    }
}
