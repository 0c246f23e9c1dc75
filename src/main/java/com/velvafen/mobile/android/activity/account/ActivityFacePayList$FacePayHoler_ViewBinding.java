package com.velvafen.mobile.android.activity.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityFacePayList$FacePayHoler$$ViewInjector (ButterKnife 6), which the
 * served ButterKnife 10 does not read: binds a row's four texts.
 */
public class ActivityFacePayList$FacePayHoler_ViewBinding implements Unbinder {
    private ActivityFacePayList.FacePayHoler target;

    public ActivityFacePayList$FacePayHoler_ViewBinding(ActivityFacePayList.FacePayHoler target, View source) {
        this.target = target;
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
        target.tvOrderFee = Utils.findRequiredViewAsType(source, R.id.tv_order_fee, "field 'tvOrderFee'", TextView.class);
        target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
        target.tvOrderCreatTime = Utils.findRequiredViewAsType(source, R.id.tv_order_creat_time, "field 'tvOrderCreatTime'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityFacePayList.FacePayHoler target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvOrderId = null;
        target.tvOrderFee = null;
        target.tvOrderState = null;
        target.tvOrderCreatTime = null;
    }
}
