/*
 * Links ActivityConfirmFaceOrder's fields to its layout views and routes clicks on the confirm
 * view to clickConfirm. It does this in its constructor and clears it all in unbind, which may run
 * only once.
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

public class ActivityConfirmFaceOrder_ViewBinding implements Unbinder {
    private ActivityConfirmFaceOrder target;

    private View confirmView;

    @UiThread
    public ActivityConfirmFaceOrder_ViewBinding(final ActivityConfirmFaceOrder target, View source) {
        this.target = target;

        View view;
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvFaceOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_face_order_num, "field 'tvFaceOrderNum'", TextView.class);
        // The confirm view is kept in confirmView so unbind can detach its listener after the
        // target fields are cleared.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        // DebouncingOnClickListener sends taps to clickConfirm. That method runs the order
        // operation, or closes the screen when the source type is 2.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityConfirmFaceOrder target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivStatus = null;
        target.tvStatus = null;
        target.tvFaceOrderNum = null;
        target.tvConfirm = null;

        // Removing the listener breaks the link from the view back to the activity through the
        // anonymous listener.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
