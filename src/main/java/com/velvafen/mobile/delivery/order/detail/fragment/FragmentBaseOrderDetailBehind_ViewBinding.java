/*
 * Fills the base fragment's view fields from its layout. Nine views are looked up by id: seven
 * with a type check against the field's class and two as plain views. unbind nulls the same nine
 * fields.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentBaseOrderDetailBehind_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and null afterwards.
   */
  public FragmentBaseOrderDetailBehind target;

  public FragmentBaseOrderDetailBehind_ViewBinding(FragmentBaseOrderDetailBehind target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class makes the constructor
    // throw, with the field named in the message.
    target.tvOrderCancelTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_title, "field 'tvOrderCancelTitle'", TextView.class);
    target.vLlTop = Utils.findRequiredView(source, R.id.ll_top, "field 'vLlTop'");
    target.tlOrder = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tlOrder'", TabLayout.class);
    target.orderCancelReasonLayout = Utils.findRequiredView(source, R.id.ll_order_cancel_reason, "field 'orderCancelReasonLayout'");
    target.ivScanCodeInvitation = Utils.findRequiredViewAsType(source, R.id.iv_scan_code_invitation, "field 'ivScanCodeInvitation'", ImageView.class);
    target.tvOrderCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_reason, "field 'tvOrderCancelReason'", TextView.class);
    // clRoot must be a CoordinatorLayout here, and applyStatusBarMargin later casts its layout
    // params to FrameLayout params.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    target.ivFirstOrderBenefit = Utils.findRequiredViewAsType(source, R.id.ivFirstOrderBenefit, "field 'ivFirstOrderBenefit'", ImageView.class);
    target.vpOrderDetail = Utils.findRequiredViewAsType(source, R.id.vp_order_detail, "field 'vpOrderDetail'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentBaseOrderDetailBehind target = this.target;
    // Copying the target to a local first lets the field be cleared before the view fields are
    // nulled. A repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderCancelTitle = null;
    target.vLlTop = null;
    target.tlOrder = null;
    target.orderCancelReasonLayout = null;
    target.ivScanCodeInvitation = null;
    target.tvOrderCancelReason = null;
    target.clRoot = null;
    target.ivFirstOrderBenefit = null;
    target.vpOrderDetail = null;
  }
}
