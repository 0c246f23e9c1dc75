/*
 * Binds the four views of ActivityConfirmFaceOrder by id and sends clicks on the confirm view to
 * clickConfirm. Every lookup is required, so the layout must contain each id. unbind reverses all
 * of this, and a second call to it throws.
 */
package com.velvafen.mobile.delivery.samecity.faceorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityConfirmFaceOrder_ViewBinding implements Unbinder {
    private ActivityConfirmFaceOrder target;

    private View viewConfirm;

    public ActivityConfirmFaceOrder_ViewBinding(final ActivityConfirmFaceOrder target, View source) {
        this.target = target;

        View view;
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvFaceOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_face_order_num, "field 'tvFaceOrderNum'", TextView.class);
        // The confirm view is looked up once as a plain View, so that the same instance serves as
        // the cast tvConfirm field and as the click source kept in viewConfirm for unbind.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'clickConfirm'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        // The debouncing listener collapses rapid repeated taps into one clickConfirm call, so a
        // double tap does not start two fetches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityConfirmFaceOrder target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivStatus = null;
        target.tvStatus = null;
        target.tvFaceOrderNum = null;
        target.tvConfirm = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
