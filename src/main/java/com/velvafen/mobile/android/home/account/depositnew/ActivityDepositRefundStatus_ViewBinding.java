/*
 * Connects ActivityDepositRefundStatus's view fields and its close handler to views found under
 * the given root. The constructor resolves five views by id, each cast to its field's type, and
 * sends taps on tv_close to close through a debouncing listener. Until unbind runs, the binding
 * keeps references to the target and to the close view. unbind clears all five fields and the
 * listener, and calling it a second time throws IllegalStateException.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositRefundStatus_ViewBinding implements Unbinder {
    private ActivityDepositRefundStatus target;
    private View closeView;

    @UiThread
    public ActivityDepositRefundStatus_ViewBinding(final ActivityDepositRefundStatus target, View source) {
        this.target = target;

        // Each lookup fails immediately if the id is absent or the view has a different type, and
        // the failure message names the field.
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
        target.tvRefundDetail = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail, "field 'tvRefundDetail'", TextView.class);
        target.llayRefundWays = Utils.findRequiredViewAsType(source, R.id.llay_refund_ways, "field 'llayRefundWays'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'close'");
        closeView = view;
        // The listener captures the constructor's target parameter; unbind detaches it so the view
        // no longer reaches the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field to a local lets it be nulled before the views are cleared.
        ActivityDepositRefundStatus target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvStatus = null;
        target.ivStatus = null;
        target.tvRefundAmount = null;
        target.tvRefundDetail = null;
        target.llayRefundWays = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
