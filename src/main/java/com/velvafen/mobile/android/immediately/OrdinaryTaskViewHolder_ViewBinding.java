/*
 * Binds the views of an order-task view holder from a source view and clears them again. The
 * constructor looks up each field by id and fails if any required view is missing. The accept
 * container also gets a click listener that calls clickTakeOrder. unbind nulls every field and
 * removes that listener, and a second unbind throws. The clickable view is also kept in the
 * binding itself, so the listener can still be removed after the holder's fields are cleared.
 */
package com.velvafen.mobile.android.immediately;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.pelbeza.commons.view.ShadowView;

public class OrdinaryTaskViewHolder_ViewBinding implements Unbinder {
    private OrdinaryTaskViewHolder target;
    /**
     * Held separately from target.llAccept because unbind nulls the target's fields before it
     * detaches the click listener.
     */
    private View llAcceptView;

    @UiThread
    public OrdinaryTaskViewHolder_ViewBinding(final OrdinaryTaskViewHolder target, View source) {
        this.target = target;

        View view;
        target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
        target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error raised when the id is absent.
        view = Utils.findRequiredView(source, R.id.ll_accept, "field 'llAccept' and method 'clickTakeOrder'");
        target.llAccept = Utils.castView(view, R.id.ll_accept, "field 'llAccept'", RelativeLayout.class);
        llAcceptView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one double tap
        // does not run clickTakeOrder twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTakeOrder();
            }
        });
        target.svAccept = Utils.findRequiredViewAsType(source, R.id.sv_accept, "field 'svAccept'", ShadowView.class);
        target.ivFirstTag = Utils.findRequiredViewAsType(source, R.id.iv_first_tag, "field 'ivFirstTag'", ImageView.class);
        target.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OrdinaryTaskViewHolder target = this.target;
        // Clearing this.target right after the check makes any later unbind fail fast instead of
        // touching a released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpOrders = null;
        target.btnAccept = null;
        target.llAccept = null;
        target.svAccept = null;
        target.ivFirstTag = null;
        target.vRedPacket = null;

        // Removing the listener drops the anonymous class's reference to target, so the holder is
        // no longer reachable through this view.
        llAcceptView.setOnClickListener(null);
        llAcceptView = null;
    }
}
