/*
 * Looks up nine views of ActivityNewOrderDetail's layout and stores them in its fields. Nothing is
 * wired to clicks, so the binding keeps no views of its own and unbind only nulls the fields. A
 * second unbind throws IllegalStateException.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.SlideLoadMoreView;
import com.pelbeza.commons.view.ShadowView;

public class ActivityNewOrderDetail_ViewBinding implements Unbinder {
    /**
     * The only reference held; set to null on unbind to mark the bindings as cleared.
     */
    private ActivityNewOrderDetail target;

    @UiThread
    public ActivityNewOrderDetail_ViewBinding(ActivityNewOrderDetail target, View source) {
        this.target = target;

        // Every lookup is required, so the layout must contain all nine ids; a missing one or a
        // wrong type makes Utils throw with the field name in the message.
        target.slideLoadMoreView = Utils.findRequiredViewAsType(source, R.id.slm_container, "field 'slideLoadMoreView'", SlideLoadMoreView.class);
        // vBottomLayout, vRedPacket and vMoreOperationTip are stored as plain View, so no cast or
        // type check is made for them.
        target.vBottomLayout = Utils.findRequiredView(source, R.id.ll_bottom_operation, "field 'vBottomLayout'");
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.order_detail_map, "field 'mMapView'", TextureMapView.class);
        target.tvOperation2 = Utils.findRequiredViewAsType(source, R.id.tv_operation_2, "field 'tvOperation2'", TextView.class);
        target.rlOperation2 = Utils.findRequiredViewAsType(source, R.id.rl_operation_2, "field 'rlOperation2'", RelativeLayout.class);
        target.svOperation2 = Utils.findRequiredViewAsType(source, R.id.sv_operation_2, "field 'svOperation2'", ShadowView.class);
        target.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
        target.tvOperation1 = Utils.findRequiredViewAsType(source, R.id.tv_operation_1, "field 'tvOperation1'", TextView.class);
        target.vMoreOperationTip = Utils.findRequiredView(source, R.id.tv_more_operation_tip, "field 'vMoreOperationTip'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNewOrderDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this each field is null, so the activity must not use these views once bindings
        // are cleared.
        target.slideLoadMoreView = null;
        target.vBottomLayout = null;
        target.mMapView = null;
        target.tvOperation2 = null;
        target.rlOperation2 = null;
        target.svOperation2 = null;
        target.vRedPacket = null;
        target.tvOperation1 = null;
        target.vMoreOperationTip = null;
    }
}
