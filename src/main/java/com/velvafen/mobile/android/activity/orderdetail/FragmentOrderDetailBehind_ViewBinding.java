/*
 * Connects FragmentOrderDetailBehind's six @BindView fields to views found by id in the inflated
 * layout. unbind sets them back to null. Each lookup is a required one, so a layout that lacks one
 * of these ids fails when the binding is constructed, not later when the fragment uses the field.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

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
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind sees null and throws instead
        // of silently clearing nothing.
        FragmentOrderDetailBehind target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOrderCancelTitle = null;
        target.vLlTop = null;
        target.tlOrder = null;
        target.vpOrderDetail = null;
        target.orderCancelReasonLayout = null;
        target.tvOrderCancelReason = null;
    }
}
