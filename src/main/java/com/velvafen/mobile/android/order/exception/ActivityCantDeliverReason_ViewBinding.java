/*
 * Binds ActivityCantDeliverReason's message text, reason list and confirm button from the source
 * view, and routes debounced confirm clicks to its onClick. unbind nulls those three fields and
 * detaches the listener, throwing IllegalStateException if called twice.
 */
package com.velvafen.mobile.android.order.exception;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCantDeliverReason_ViewBinding implements Unbinder {
    private ActivityCantDeliverReason target;

    private View confirmView;

    @UiThread
    public ActivityCantDeliverReason_ViewBinding(ActivityCantDeliverReason target, View source) {
        this.target = target;

        View view;
        target.tvCantDeliveryReasonMsg = Utils.findRequiredViewAsType(source, R.id.tv_cant_delivery_reason_msg, "field 'tvCantDeliveryReasonMsg'", TextView.class);
        target.rcvCantDeliverReason = Utils.findRequiredViewAsType(source, R.id.rcv_cant_deliver_reason, "field 'rcvCantDeliverReason'", RecyclerView.class);
        // The confirm button is both a field and a click target. It is found once as a plain View,
        // cast to TextView for the field, and kept raw for unbinding.
        view = Utils.findRequiredView(source, R.id.btn_cant_deliver_reason_confirm, "field 'tvCantDeliveryConfirm' and method 'onClick'");
        target.tvCantDeliveryConfirm = Utils.castView(view, R.id.btn_cant_deliver_reason_confirm, "field 'tvCantDeliveryConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so its fields can still be nulled after this.target has
        // been cleared as the double-unbind guard.
        ActivityCantDeliverReason target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCantDeliveryReasonMsg = null;
        target.rcvCantDeliverReason = null;
        target.tvCantDeliveryConfirm = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
