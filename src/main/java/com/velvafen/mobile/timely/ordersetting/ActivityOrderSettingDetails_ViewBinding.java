/*
 * Connects ActivityOrderSettingDetails to its layout: the constructor looks up the required
 * RecyclerView in the source view and assigns it to the activity's field, and unbind clears that
 * field and the target.
 */
package com.velvafen.mobile.timely.ordersetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityOrderSettingDetails_ViewBinding implements Unbinder {
    public ActivityOrderSettingDetails target;

    public ActivityOrderSettingDetails_ViewBinding(ActivityOrderSettingDetails target, View source) {
        this.target = target;
        target.rcvOrderFilterDetails = Utils.findRequiredViewAsType(source, R.id.rcv_order_filter_details, "field 'rcvOrderFilterDetails'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActivityOrderSettingDetails t = this.target;
        // Clearing target first makes any later unbind call fail on the null check above.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        t.rcvOrderFilterDetails = null;
    }
}
