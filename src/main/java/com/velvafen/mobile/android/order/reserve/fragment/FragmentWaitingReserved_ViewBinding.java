/*
 * Assigns FragmentWaitingReserved's refreshLayout and recyclerView from views found by id under
 * source, each cast to its field type, and fails with the field description if one is missing.
 * unbind later nulls both fields and the fragment reference.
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

public class FragmentWaitingReserved_ViewBinding implements Unbinder {

    /**
     * Non-null only between the constructor and unbind.
     */
    private FragmentWaitingReserved target;

    @UiThread
    public FragmentWaitingReserved_ViewBinding(FragmentWaitingReserved target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentWaitingReserved target = this.target;
        // A repeated unbind throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
