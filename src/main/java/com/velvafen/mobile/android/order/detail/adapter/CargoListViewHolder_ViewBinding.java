/*
 * Connects a CargoListViewHolder to its row view. The constructor looks up each required view by
 * id and stores it in the holder's field, and unbind clears those fields again.
 */
package com.velvafen.mobile.android.order.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class CargoListViewHolder_ViewBinding implements Unbinder {
    private CargoListViewHolder target;

    @UiThread
    public CargoListViewHolder_ViewBinding(CargoListViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // TextView, and its message names the field.
        target.cargoName = Utils.findRequiredViewAsType(source, R.id.cargo_name, "field 'cargoName'", TextView.class);
        target.cargoNum = Utils.findRequiredViewAsType(source, R.id.cargo_num, "field 'cargoNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CargoListViewHolder target = this.target;
        // A second unbind fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cargoName = null;
        target.cargoNum = null;
    }
}
