/*
 * Binds the five views of ActivityStickFaceOrder by id and sends clicks on the confirm view to
 * stickJdFaceOrderConfirm. Every lookup is required, so the layout must contain each id. unbind
 * clears the fields and the listener, and a second call to it throws.
 */
package com.velvafen.mobile.delivery.samecity.faceorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityStickFaceOrder_ViewBinding implements Unbinder {
    private ActivityStickFaceOrder target;

    private View viewStickConfirm;

    public ActivityStickFaceOrder_ViewBinding(final ActivityStickFaceOrder target, View source) {
        this.target = target;

        View view;
        target.ivStickFaceOrderSmall = Utils.findRequiredViewAsType(source, R.id.iv_stick_face_order_small, "field 'ivStickFaceOrderSmall'", ImageView.class);
        // A single lookup serves as both the cast tvStickFaceOrder field and the click source kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.tv_stick_face_order_confirm, "field 'tvStickFaceOrder' and method 'stickJdFaceOrderConfirm'");
        target.tvStickFaceOrder = Utils.castView(view, R.id.tv_stick_face_order_confirm, "field 'tvStickFaceOrder'", TextView.class);
        viewStickConfirm = view;
        // The debouncing listener collapses rapid repeated taps, so one tap sends at most one
        // confirm request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stickJdFaceOrderConfirm();
            }
        });
        // These three fields are declared as View, so no cast is needed.
        target.tvStickFaceOrderWithoutNo = Utils.findRequiredView(source, R.id.tv_stick_face_order_without_no, "field 'tvStickFaceOrderWithoutNo'");
        target.vSmallBarcodeView = Utils.findRequiredView(source, R.id.layout_small_barcode, "field 'vSmallBarcodeView'");
        target.vLargeBarcodeView = Utils.findRequiredView(source, R.id.layout_large_barcode, "field 'vLargeBarcodeView'");
    }

    @Override
    public void unbind() {
        ActivityStickFaceOrder target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivStickFaceOrderSmall = null;
        target.tvStickFaceOrder = null;
        target.tvStickFaceOrderWithoutNo = null;
        target.vSmallBarcodeView = null;
        target.vLargeBarcodeView = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        viewStickConfirm.setOnClickListener(null);
        viewStickConfirm = null;
    }
}
