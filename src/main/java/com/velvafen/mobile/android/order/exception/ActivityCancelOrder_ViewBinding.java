/*
 * Wires the required cancel-reason view of an ActivityCancelOrder so that a debounced click calls
 * its onCancelReasonSubClick. unbind drops the target and detaches that listener, and a second
 * unbind throws IllegalStateException.
 */
package com.velvafen.mobile.android.order.exception;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityCancelOrder_ViewBinding implements Unbinder {
    private ActivityCancelOrder target;

    private View cancelReasonSubView;

    @UiThread
    public ActivityCancelOrder_ViewBinding(ActivityCancelOrder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the description text names the
        // bound method in that error.
        view = Utils.findRequiredView(source, R.id.tv_cancel_reason_sub, "method 'onCancelReasonSubClick$dada_knight_release'");
        cancelReasonSubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelReasonSubClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks bindings that are already cleared, so a repeated unbind fails here
        // instead of touching a released view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelReasonSubView.setOnClickListener(null);
        cancelReasonSubView = null;
    }
}
