/*
 * Connects the layout of ActivityResidentTaskMore to its field and click handlers. The constructor
 * looks up three required views, stores the returning frame in the activity field, and attaches
 * listeners that forward to onReturning, onFinish and onCancel. The view references kept here
 * exist only so that unbind can detach those listeners later.
 */
package com.velvafen.mobile.resident.mytask;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityResidentTaskMore_ViewBinding implements Unbinder {
    public ActivityResidentTaskMore target;

    public View orderReturningView;

    public View orderCancelView;

    public View orderFinishView;

    public ActivityResidentTaskMore_ViewBinding(final ActivityResidentTaskMore target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the id is absent from the layout. The description
        // string names the field and method in that failure message.
        view = Utils.findRequiredView(source, R.id.fl_order_returning, "field 'flOrderReturning' and method 'onReturning'");
        target.flOrderReturning = Utils.castView(view, R.id.fl_order_returning, "field 'flOrderReturning'", FrameLayout.class);
        orderReturningView = view;
        // The debouncing listener drops a second click that arrives before the first one is
        // handled, so a double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturning();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
        orderFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
        orderCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        final ActivityResidentTaskMore target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flOrderReturning = null;

        orderReturningView.setOnClickListener(null);
        orderReturningView = null;

        orderFinishView.setOnClickListener(null);
        orderFinishView = null;

        orderCancelView.setOnClickListener(null);
        orderCancelView = null;
    }
}
