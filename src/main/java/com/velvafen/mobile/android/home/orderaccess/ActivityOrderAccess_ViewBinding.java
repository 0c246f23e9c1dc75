/*
 * Binds ActivityOrderAccess's view fields to the views with matching ids under the given source
 * view, and unbind sets those fields back to null. The target activity is held until unbind, which
 * a second time throws IllegalStateException.
 */
package com.velvafen.mobile.android.home.orderaccess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityOrderAccess_ViewBinding implements Unbinder {
    private ActivityOrderAccess target;

    @UiThread
    public ActivityOrderAccess_ViewBinding(ActivityOrderAccess target, View source) {
        this.target = target;

        // Utils.findRequiredView and findRequiredViewAsType throw IllegalStateException when an id
        // is missing; the quoted field name is used in that message.
        target.rvOrderAccess = Utils.findRequiredViewAsType(source, R.id.rcv_order_access, "field 'rvOrderAccess'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.ll_empty, "field 'emptyView'");
        target.srlOrderAccess = Utils.findRequiredViewAsType(source, R.id.srl_order_access, "field 'srlOrderAccess'", SmartRefreshLayout.class);
        target.tvUsedOrderAccess = Utils.findRequiredViewAsType(source, R.id.tv_used_order_access_count, "field 'tvUsedOrderAccess'", TextView.class);
        target.tvLeftOrderAccess = Utils.findRequiredViewAsType(source, R.id.tv_left_order_access_count, "field 'tvLeftOrderAccess'", TextView.class);
        target.tvOrderAccessNotice = Utils.findRequiredViewAsType(source, R.id.tv_order_access_notice, "field 'tvOrderAccessNotice'", TextView.class);
        target.vContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'vContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOrderAccess target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target reference is cleared before the fields, so a repeated unbind hits the check
        // above.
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
