/*
 * Binds the name and quantity text views of one cargo list row to the fields of
 * ActivityCargoList.CargoListViewHolder, and clears them again in unbind.
 * Utils.findRequiredViewAsType throws if either id is missing from the row layout or has the wrong
 * view type.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCargoList$CargoListViewHolder_ViewBinding implements Unbinder {
    private ActivityCargoList.CargoListViewHolder target;

    @UiThread
    public ActivityCargoList$CargoListViewHolder_ViewBinding(ActivityCargoList.CargoListViewHolder target, View source) {
        this.target = target;

        target.cargoName = Utils.findRequiredViewAsType(source, R.id.cargo_name, "field 'cargoName'", TextView.class);
        target.cargoNum = Utils.findRequiredViewAsType(source, R.id.cargo_num, "field 'cargoNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCargoList.CargoListViewHolder target = this.target;
        // unbind may run only once, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cargoName = null;
        target.cargoNum = null;
    }
}
