/*
 * Binds ActivityOrderAccess's view fields from its inflated layout and clears them again. The
 * constructor looks up each id under source and writes the result straight into the activity's
 * fields. unbind nulls those fields so the views can be released, and it may run once only.
 */
package com.velvafen.mobile.android.order.mytask;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityOrderAccess_ViewBinding implements Unbinder {
  private ActivityOrderAccess target;

  @UiThread
  public ActivityOrderAccess_ViewBinding(ActivityOrderAccess target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout, and the AsType variant also checks the view's class.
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
    // Clearing target first makes a second unbind fail here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
