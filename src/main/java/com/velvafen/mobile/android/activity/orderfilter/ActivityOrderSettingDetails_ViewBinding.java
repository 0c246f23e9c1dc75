/*
 * Assigns the activity's single RecyclerView field by id from the inflated view tree and clears it
 * on unbind, which may be called once.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class ActivityOrderSettingDetails_ViewBinding implements Unbinder {
    private ActivityOrderSettingDetails target;

    @UiThread
    public ActivityOrderSettingDetails_ViewBinding(ActivityOrderSettingDetails target, View source) {
        this.target = target;

        // Fails at bind time if rcv_order_filter_details is missing or is not a RecyclerView.
        target.rcvOrderFilterDetails = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcv_order_filter_details, "field 'rcvOrderFilterDetails'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOrderSettingDetails target = this.target;
        // The first unbind nulls target, so a second call ends up here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rcvOrderFilterDetails = null;
        }
    }
}
