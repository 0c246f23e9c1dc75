/*
 * Connects ActivityNewChooseTraffic to its layout: the constructor looks up the required
 * RecyclerView in the source view and stores it in the activity's field, and unbind clears that
 * field and the held target.
 */
package com.velvafen.mobile.timely.ordersetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityNewChooseTraffic_ViewBinding implements Unbinder {
    public ActivityNewChooseTraffic target;

    public ActivityNewChooseTraffic_ViewBinding(ActivityNewChooseTraffic target, View source) {
        this.target = target;
        target.rcvChooseTraffic = Utils.findRequiredViewAsType(source, R.id.rcv_choose_traffic, "field 'rcvChooseTraffic'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActivityNewChooseTraffic t = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        t.rcvChooseTraffic = null;
    }
}
