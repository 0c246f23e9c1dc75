/*
 * Connects the seven view fields of FragmentOrderDetailBehind to views found by id in source, and
 * clears them again in unbind. No click listeners are attached, so unbind only has to null fields.
 * Each lookup throws if its id is missing from the layout or if the view is not of the expected
 * class, for example a tabLayout that is not a TabLayout.
 */
package com.velvafen.mobile.android.order.detail.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentOrderDetailBehind_ViewBinding implements Unbinder {
  private FragmentOrderDetailBehind target;

  @UiThread
  public FragmentOrderDetailBehind_ViewBinding(FragmentOrderDetailBehind target, View source) {
    this.target = target;

    target.tvOrderCancelTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_title, "field 'tvOrderCancelTitle'", TextView.class);
    target.vLlTop = Utils.findRequiredView(source, R.id.ll_top, "field 'vLlTop'");
    target.tlOrder = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tlOrder'", TabLayout.class);
    target.vpOrderDetail = Utils.findRequiredViewAsType(source, R.id.vp_order_detail, "field 'vpOrderDetail'", ViewPager.class);
    target.orderCancelReasonLayout = Utils.findRequiredView(source, R.id.ll_order_cancel_reason, "field 'orderCancelReasonLayout'");
    target.tvOrderCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_reason, "field 'tvOrderCancelReason'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrderDetailBehind target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderCancelTitle = null;
    target.vLlTop = null;
    target.tlOrder = null;
    target.vpOrderDetail = null;
    target.orderCancelReasonLayout = null;
    target.tvOrderCancelReason = null;
    target.clRoot = null;
  }
}
