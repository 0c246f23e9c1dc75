/*
 * Links ActivityStickFaceOrder's fields to the small barcode image, the confirm button, the
 * no-number text and the small and large barcode containers. It routes confirm clicks to
 * stickJdFaceOrderConfirm and undoes all of it in unbind.
 */
package com.velvafen.mobile.android.samecity.faceorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityStickFaceOrder_ViewBinding implements Unbinder {
    private ActivityStickFaceOrder target;

    private View confirmView;

    @UiThread
    public ActivityStickFaceOrder_ViewBinding(final ActivityStickFaceOrder target, View source) {
        this.target = target;

        View view;
        target.ivStickFaceOrderSmall = Utils.findRequiredViewAsType(source, R.id.iv_stick_face_order_small, "field 'ivStickFaceOrderSmall'", ImageView.class);
        // The confirm view is looked up once and used both as tvStickFaceOrder and as the click
        // target kept in confirmView.
        view = Utils.findRequiredView(source, R.id.tv_stick_face_order_confirm, "field 'tvStickFaceOrder' and method 'stickJdFaceOrderConfirm'");
        target.tvStickFaceOrder = Utils.castView(view, R.id.tv_stick_face_order_confirm, "field 'tvStickFaceOrder'", TextView.class);
        confirmView = view;
        // Taps go through DebouncingOnClickListener to stickJdFaceOrderConfirm, which picks the
        // regular or city confirm path.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stickJdFaceOrderConfirm();
            }
        });
        // These three fields are plain Views, so they are found without a type cast.
        target.tvStickFaceOrderWithoutNo = Utils.findRequiredView(source, R.id.tv_stick_face_order_without_no, "field 'tvStickFaceOrderWithoutNo'");
        target.vSmallBarcodeView = Utils.findRequiredView(source, R.id.layout_small_barcode, "field 'vSmallBarcodeView'");
        target.vLargeBarcodeView = Utils.findRequiredView(source, R.id.layout_large_barcode, "field 'vLargeBarcodeView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityStickFaceOrder target = this.target;
        // A cleared target means unbind already ran, so a repeated call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivStickFaceOrderSmall = null;
        target.tvStickFaceOrder = null;
        target.tvStickFaceOrderWithoutNo = null;
        target.vSmallBarcodeView = null;
        target.vLargeBarcodeView = null;

        // The listener is removed last, after the fields are nulled, so the anonymous listener no
        // longer reaches the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
