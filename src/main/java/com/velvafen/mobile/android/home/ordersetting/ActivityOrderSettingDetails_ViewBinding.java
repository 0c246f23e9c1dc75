/*
 * Connects the RecyclerView from the inflated layout to ActivityOrderSettingDetails when the
 * binding is built, and clears that field again in unbind.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderSettingDetails_ViewBinding implements Unbinder {
    private ActivityOrderSettingDetails target;

    @UiThread
    public ActivityOrderSettingDetails_ViewBinding(ActivityOrderSettingDetails target, View source) {
        this.target = target;

        // Fails if the layout has no view with this id or the view is not a RecyclerView; the
        // string names the field in that error.
        target.rcvOrderFilterDetails = Utils.findRequiredViewAsType(source, R.id.rcv_order_filter_details, "field 'rcvOrderFilterDetails'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivityOrderSettingDetails target = this.target;
        // A second unbind call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvOrderFilterDetails = null;
    }
}
