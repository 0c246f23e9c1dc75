/*
 * Connects the resident task menu's views to its activity: it assigns one view field and routes
 * taps on three views to onReturning, onFinish and onCancel. The constructor must run after the
 * layout is set, because each view is looked up as required. unbind undoes every assignment and
 * listener, and it may be called only once.
 */
package com.velvafen.mobile.android.resident.mytask;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityResidentTaskMore_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null as its "already cleared" marker.
     */
    private ActivityResidentTaskMore target;

    /**
     * Each clickable view is kept only so that unbind can detach its listener later.
     */
    private View returningView;

    private View finishView;

    private View cancelView;

    @UiThread
    public ActivityResidentTaskMore_ViewBinding(final ActivityResidentTaskMore target,
            View source) {
        this.target = target;

        View view;
        // This one view is both stored in flOrderReturning and given the onReturning click
        // handler, so a single lookup covers both uses.
        view = Utils.findRequiredView(source, R.id.fl_order_returning, "field 'flOrderReturning' "
                + "and method 'onReturning'");
        target.flOrderReturning = Utils.castView(view, R.id.fl_order_returning,
                "field 'flOrderReturning'", FrameLayout.class);
        returningView = view;
        // The debouncing listener drops taps that arrive too close together, so a quick double tap
        // does not start the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReturning();
            }
        });
        // Finish and cancel have no field in the activity; they are looked up only to attach their
        // click handlers.
        view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityResidentTaskMore target = this.target;
        // A second unbind throws instead of failing later on the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field and listeners stops the views and the activity from keeping each
        // other reachable once bindings are released.
        target.flOrderReturning = null;

        returningView.setOnClickListener(null);
        returningView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
