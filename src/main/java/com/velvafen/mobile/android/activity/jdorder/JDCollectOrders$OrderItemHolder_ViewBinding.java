package com.velvafen.mobile.android.activity.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Binds an order row's number and status icon.
 */
public class JDCollectOrders$OrderItemHolder_ViewBinding implements Unbinder {
    private JDCollectOrders.OrderItemHolder target;

    @UiThread
    public JDCollectOrders$OrderItemHolder_ViewBinding(JDCollectOrders.OrderItemHolder target, View source) {
        this.target = target;

        target.orderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'orderNum'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JDCollectOrders.OrderItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderNum = null;
        target.ivStatus = null;
    }
}
