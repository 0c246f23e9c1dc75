/*
 * Connects one clickable view in an inflated ActivityCancelOrder layout to that activity's
 * handler. The constructor looks up the view, and a debounced click listener forwards each click
 * to onCancelReasonSubClick$dada_knight_B001Release on the target. unbind reverses both steps, and
 * it may run only once.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityCancelOrder_ViewBinding implements Unbinder {
    private ActivityCancelOrder target;
    private View cancelReasonSubView;

    @UiThread
    public ActivityCancelOrder_ViewBinding(final ActivityCancelOrder target, View view) {
        this.target = target;
        // findRequiredView fails when the layout has no tv_cancel_reason_sub view. The description
        // string names the bound method so that the failure can say what needed the view.
        this.cancelReasonSubView = Utils.findRequiredView(view, R.id.tv_cancel_reason_sub, "method 'onCancelReasonSubClick$dada_knight_B001Release'");
        this.cancelReasonSubView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelReasonSubClick$dada_knight_B001Release();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run, so a second call throws instead of quietly
        // doing nothing.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The listener is removed before the view reference is dropped, because the anonymous
        // listener holds the activity and would otherwise keep it reachable.
        this.cancelReasonSubView.setOnClickListener(null);
        this.cancelReasonSubView = null;
    }
}
