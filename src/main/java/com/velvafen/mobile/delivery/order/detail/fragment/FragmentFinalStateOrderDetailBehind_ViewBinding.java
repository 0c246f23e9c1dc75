/*
 * Looks up nine views of a fragment's order-detail layout by resource id and stores each one in a
 * field of the fragment. Unbind sets all nine fields back to null. No click listeners are set, so
 * unbinding only clears references. The constructor must run first and unbind at most once,
 * because target also serves as the bound flag.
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

public class FragmentFinalStateOrderDetailBehind_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value makes a later unbind throw.
     */
    public FragmentFinalStateOrderDetailBehind target;

    public FragmentFinalStateOrderDetailBehind_ViewBinding(FragmentFinalStateOrderDetailBehind target, View source) {
        this.target = target;
        // Each lookup is required: a missing id or a view of the wrong class makes Butter Knife
        // throw here, with the quoted field name in the message.
        target.tvOrderCancelTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_title, "field 'tvOrderCancelTitle'", TextView.class);
        // Bound untyped, so any view class with this id is accepted.
        target.vLlTop = Utils.findRequiredView(source, R.id.ll_top, "field 'vLlTop'");
        target.tlOrder = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tlOrder'", TabLayout.class);
        // The pager id here is vp_final_state_order_detail, the only lookup that differs from the
        // other behind fragment's binding.
        target.vpOrderDetail = Utils.findRequiredViewAsType(source, R.id.vp_final_state_order_detail, "field 'vpOrderDetail'", ViewPager.class);
        target.orderCancelReasonLayout = Utils.findRequiredView(source, R.id.ll_order_cancel_reason, "field 'orderCancelReasonLayout'");
        target.ivScanCodeInvitation = Utils.findRequiredViewAsType(source, R.id.iv_scan_code_invitation, "field 'ivScanCodeInvitation'", ImageView.class);
        target.tvOrderCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_reason, "field 'tvOrderCancelReason'", TextView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
        target.ivFirstOrderBenefit = Utils.findRequiredViewAsType(source, R.id.ivFirstOrderBenefit, "field 'ivFirstOrderBenefit'", ImageView.class);
    }

    @Override
    public void unbind() {
        FragmentFinalStateOrderDetailBehind fragmentFinalStateOrderDetailBehind = this.target;
        if (fragmentFinalStateOrderDetailBehind == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a repeat unbind throws above instead of clearing
        // fields that are already null.
        this.target = null;
        fragmentFinalStateOrderDetailBehind.tvOrderCancelTitle = null;
        fragmentFinalStateOrderDetailBehind.vLlTop = null;
        fragmentFinalStateOrderDetailBehind.tlOrder = null;
        fragmentFinalStateOrderDetailBehind.vpOrderDetail = null;
        fragmentFinalStateOrderDetailBehind.orderCancelReasonLayout = null;
        fragmentFinalStateOrderDetailBehind.ivScanCodeInvitation = null;
        fragmentFinalStateOrderDetailBehind.tvOrderCancelReason = null;
        fragmentFinalStateOrderDetailBehind.clRoot = null;
        fragmentFinalStateOrderDetailBehind.ivFirstOrderBenefit = null;
    }
}
