/*
 * Fills the two @BindView fields of ActivityNewDaTaskRecord from source, pairing refreshLayout
 * with R.id.layout_refresh and recyclerView with R.id.recycler_view, and unbind clears them again.
 * Renaming either field or id means editing this class as well.
 */
package com.velvafen.mobile.android.newda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityNewDaTaskRecord_ViewBinding implements Unbinder {
    private ActivityNewDaTaskRecord target;

    @UiThread
    public ActivityNewDaTaskRecord_ViewBinding(ActivityNewDaTaskRecord target, View source) {
        this.target = target;

        target.refreshLayout = Utils.a(source, R.id.layout_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.a(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNewDaTaskRecord target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
