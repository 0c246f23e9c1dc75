/*
 * Binds FragmentWaitingReserved's refresh layout and RecyclerView to the views with matching ids
 * in its layout, and releases them on unbind. The required lookups make construction fail if
 * either view is missing or not of the expected class.
 */
package com.velvafen.mobile.android.reservation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentWaitingReserved_ViewBinding implements Unbinder {
    private FragmentWaitingReserved target;

    @UiThread
    public FragmentWaitingReserved_ViewBinding(FragmentWaitingReserved target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentWaitingReserved target = this.target;
        // A repeated unbind throws, since the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
