/*
 * Binds ActivityOrderAccess's view fields to views found by id under a source view, in the form of
 * a ButterKnife binding. The constructor looks up each required view, casting where a specific
 * type is needed. unbind clears the fields again so the activity no longer holds the views.
 * findRequiredView fails when an id is absent, and the quoted field descriptions are used in that
 * error.
 */
package com.velvafen.mobile.timely.mytask;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.timely.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityOrderAccess_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are in place; unbind sets it to null so that a second unbind can
     * be detected.
     */
    public ActivityOrderAccess target;

    public ActivityOrderAccess_ViewBinding(final ActivityOrderAccess target, View source) {
        this.target = target;
        target.rvOrderAccess = Utils.findRequiredViewAsType(source, R.id.rcv_order_access, "field 'rvOrderAccess'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.ll_empty, "field 'emptyView'");
        target.srlOrderAccess = Utils.findRequiredViewAsType(source, R.id.srl_order_access, "field 'srlOrderAccess'", SmartRefreshLayout.class);
        target.tvUsedOrderAccess = Utils.findRequiredViewAsType(source, R.id.tv_used_order_access_count, "field 'tvUsedOrderAccess'", TextView.class);
        target.tvLeftOrderAccess = Utils.findRequiredViewAsType(source, R.id.tv_left_order_access_count, "field 'tvLeftOrderAccess'", TextView.class);
        target.tvOrderAccessNotice = Utils.findRequiredViewAsType(source, R.id.tv_order_access_notice, "field 'tvOrderAccessNotice'", TextView.class);
        target.vContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'vContainer'");
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared. A second call finds null and throws
        // instead of doing nothing.
        ActivityOrderAccess target = this.target;
        if (target == null) {
           throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvOrderAccess = null;
        target.emptyView = null;
        target.srlOrderAccess = null;
        target.tvUsedOrderAccess = null;
        target.tvLeftOrderAccess = null;
        target.tvOrderAccessNotice = null;
        target.vContainer = null;
    }
}
