/*
 * Binds the same nine fields as the final-state fragment's binding, using the same ids except for
 * the pager, and clears them on unbind. The fragment gets its views from the single root view
 * passed to the constructor. Unbind must follow at most once, because target is the only record of
 * whether the binding is still live.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class FragmentOrderDetailBehind_ViewBinding implements Unbinder {
    public FragmentOrderDetailBehind target;

    public FragmentOrderDetailBehind_ViewBinding(FragmentOrderDetailBehind target, View source) {
        this.target = target;
        target.tvOrderCancelTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_title, "field 'tvOrderCancelTitle'", TextView.class);
        // Untyped lookup: any view class with ll_top is accepted, unlike the cast lookups around
        // it.
        target.vLlTop = Utils.findRequiredView(source, R.id.ll_top, "field 'vLlTop'");
        target.tlOrder = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tlOrder'", TabLayout.class);
        // This pager is looked up as vp_order_detail, so the layout used for this fragment must
        // contain that id or construction throws.
        target.vpOrderDetail = Utils.findRequiredViewAsType(source, R.id.vp_order_detail, "field 'vpOrderDetail'", ViewPager.class);
        target.orderCancelReasonLayout = Utils.findRequiredView(source, R.id.ll_order_cancel_reason, "field 'orderCancelReasonLayout'");
        target.ivScanCodeInvitation = Utils.findRequiredViewAsType(source, R.id.iv_scan_code_invitation, "field 'ivScanCodeInvitation'", ImageView.class);
        target.tvOrderCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_reason, "field 'tvOrderCancelReason'", TextView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
        // The only id written in camel case; the layout must use it exactly as spelled.
        target.ivFirstOrderBenefit = Utils.findRequiredViewAsType(source, R.id.ivFirstOrderBenefit, "field 'ivFirstOrderBenefit'", ImageView.class);
    }

    @Override
    public void unbind() {
        FragmentOrderDetailBehind fragmentOrderDetailBehind = this.target;
        // Throws on a second call, because the first call set target to null.
        if (fragmentOrderDetailBehind == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        fragmentOrderDetailBehind.tvOrderCancelTitle = null;
        fragmentOrderDetailBehind.vLlTop = null;
        fragmentOrderDetailBehind.tlOrder = null;
        fragmentOrderDetailBehind.vpOrderDetail = null;
        fragmentOrderDetailBehind.orderCancelReasonLayout = null;
        fragmentOrderDetailBehind.ivScanCodeInvitation = null;
        fragmentOrderDetailBehind.tvOrderCancelReason = null;
        fragmentOrderDetailBehind.clRoot = null;
        fragmentOrderDetailBehind.ivFirstOrderBenefit = null;
    }
}
