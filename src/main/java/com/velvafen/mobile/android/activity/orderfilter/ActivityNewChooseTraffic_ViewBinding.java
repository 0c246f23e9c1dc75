/*
 * Assigns the activity's RecyclerView field from an inflated view tree and clears it again on
 * unbind.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class ActivityNewChooseTraffic_ViewBinding implements Unbinder {
    private ActivityNewChooseTraffic target;

    @UiThread
    public ActivityNewChooseTraffic_ViewBinding(ActivityNewChooseTraffic target, View source) {
        this.target = target;

        // Fails during binding if the layout lacks rcv_choose_traffic or that view is not a
        // RecyclerView.
        target.rcvChooseTraffic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcv_choose_traffic, "field 'rcvChooseTraffic'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNewChooseTraffic target = this.target;
        // The first unbind sets target to null, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rcvChooseTraffic = null;
        }
    }
}
