/*
 * Binds an OrdinaryTaskViewHolder's views from a row's root view and routes taps on the accept
 * area to clickTakeOrder. The accept view is kept in its own field so unbind can remove its
 * listener. Unbind nulls every field it set, and a second call throws.
 */
package com.velvafen.mobile.delivery.immediately.mytask.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.pelbeza.commons.view.ShadowView;

public class OrdinaryTaskViewHolder_ViewBinding implements Unbinder {
    private OrdinaryTaskViewHolder target;
    private View takeOrderView;

    public OrdinaryTaskViewHolder_ViewBinding(final OrdinaryTaskViewHolder target, View source) {
        this.target = target;
        target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
        target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", TextView.class);
        // ll_accept is looked up once and serves both as the llAccept field and as the click
        // source, so the styled background and the tap handler share one view.
        View view = Utils.findRequiredView(source, R.id.ll_accept, "field 'llAccept' and method 'clickTakeOrder'");
        target.llAccept = Utils.castView(view, R.id.ll_accept, "field 'llAccept'", RelativeLayout.class);
        this.takeOrderView = view;
        // The debouncing listener ignores a tap that arrives while a previous one is still
        // pending. A fast double tap therefore opens only one accept flow.
        view.setOnClickListener(new DebouncingOnClickListener() { // from class: com.velvafen.mobile.delivery.immediately.mytask.adapter.OrdinaryTaskViewHolder_ViewBinding.1
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.clickTakeOrder();
            }
        });
        target.svAccept = Utils.findRequiredViewAsType(source, R.id.sv_accept, "field 'svAccept'", ShadowView.class);
        target.ivFirstTag = Utils.findRequiredViewAsType(source, R.id.iv_first_tag, "field 'ivFirstTag'", ImageView.class);
        // vRedPacket is bound as a plain View, since the holder only shows it, hides it and clears
        // its animation.
        target.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        OrdinaryTaskViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vpOrders = null;
        target.btnAccept = null;
        target.llAccept = null;
        target.svAccept = null;
        target.ivFirstTag = null;
        target.vRedPacket = null;
        // The listener is removed before the reference is dropped, so the view stops pointing back
        // at the holder through it.
        this.takeOrderView.setOnClickListener(null);
        this.takeOrderView = null;
    }
}
