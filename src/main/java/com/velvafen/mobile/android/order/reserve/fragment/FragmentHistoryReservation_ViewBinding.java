/*
 * Fills FragmentHistoryReservation's refreshLayout and recyclerView fields from views found by id
 * in source, and nulls them again on unbind. The lookup casts each view to its field type, and
 * fails with the given field description when a view is absent.
 */
package com.velvafen.mobile.android.order.reserve.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentHistoryReservation_ViewBinding implements Unbinder {

    /**
     * Holds the fragment until unbind; null means unbinding has already happened.
     */
    private FragmentHistoryReservation target;

    @UiThread
    public FragmentHistoryReservation_ViewBinding(FragmentHistoryReservation target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentHistoryReservation target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
