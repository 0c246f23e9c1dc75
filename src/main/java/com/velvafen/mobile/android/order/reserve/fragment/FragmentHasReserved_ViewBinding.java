/*
 * Fills FragmentHasReserved's two view fields from an inflated layout and clears them again later.
 * The constructor finds each view by id inside source and casts it to the field's type, and fails
 * with the given field description if the view is missing. unbind nulls both fields and drops the
 * reference to the fragment.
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

public class FragmentHasReserved_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null means the bindings are already cleared.
     */
    private FragmentHasReserved target;

    @UiThread
    public FragmentHasReserved_ViewBinding(FragmentHasReserved target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentHasReserved target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
