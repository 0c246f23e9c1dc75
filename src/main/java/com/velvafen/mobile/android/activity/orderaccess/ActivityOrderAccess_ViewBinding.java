/*
 * Connects the view fields of ActivityOrderAccess to the inflated layout and releases them again.
 * The constructor looks up each id under the source view and assigns the result to the matching
 * activity field. If an id is missing, the lookup throws, and the quoted field name appears in the
 * message. unbind nulls the same eight fields and clears the target, so a second unbind throws
 * IllegalStateException.
 */
package com.velvafen.mobile.android.activity.orderaccess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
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

    // findRequiredViewAsType also casts to the given class, so a layout view of a different type
    // fails here rather than later.
    target.rvOrderAccess = Utils.findRequiredViewAsType(source, R.id.rcv_order_access, "field 'rvOrderAccess'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.ll_empty, "field 'emptyView'");
    target.srlOrderAccess = Utils.findRequiredViewAsType(source, R.id.srl_order_access, "field 'srlOrderAccess'", SmartRefreshLayout.class);
    target.tvUsedOrderAccess = Utils.findRequiredViewAsType(source, R.id.tv_used_order_access_count, "field 'tvUsedOrderAccess'", TextView.class);
    target.tvLeftOrderAccess = Utils.findRequiredViewAsType(source, R.id.tv_left_order_access_count, "field 'tvLeftOrderAccess'", TextView.class);
    target.vOrderAccessNotice = Utils.findRequiredView(source, R.id.ll_order_access_notice, "field 'vOrderAccessNotice'");
    target.tvOrderAccessNotice = Utils.findRequiredViewAsType(source, R.id.tv_order_access_notice, "field 'tvOrderAccessNotice'", TextView.class);
    target.vContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'vContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderAccess target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the check above instead of touching
    // the activity again.
    this.target = null;

    target.rvOrderAccess = null;
    target.emptyView = null;
    target.srlOrderAccess = null;
    target.tvUsedOrderAccess = null;
    target.tvLeftOrderAccess = null;
    target.vOrderAccessNotice = null;
    target.tvOrderAccessNotice = null;
    target.vContainer = null;
  }
}
