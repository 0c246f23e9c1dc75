/*
 * Wires the task-more screen. It looks up the returning frame and two text views by id inside the
 * source view, and stores the frame in the activity's field. It then attaches debounced click
 * listeners that call onReturning, onFinish and onCancel. The three views are kept so unbind can
 * detach their listeners afterwards. unbind may run only once per binding, because a second call
 * throws.
 */
package com.velvafen.mobile.delivery.resident.mytask;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityResidentTaskMore_ViewBinding implements Unbinder {
    private ActivityResidentTaskMore target;
    private View orderReturningView;
    private View orderFinishView;
    private View orderCancelView;

    public ActivityResidentTaskMore_ViewBinding(ActivityResidentTaskMore target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent from the layout. The description string
        // names the field and method, to make that error readable.
        view = Utils.findRequiredView(source, R.id.fl_order_returning, "field 'flOrderReturning' and method 'onReturning'");
        target.flOrderReturning = Utils.castView(view, R.id.fl_order_returning, "field 'flOrderReturning'", FrameLayout.class);
        this.orderReturningView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // click has been reset, so a quick double tap starts only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onReturning();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
        this.orderFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
        this.orderCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and then nulled first. A repeated unbind therefore fails
        // fast with IllegalStateException, instead of calling setOnClickListener on the views
        // already set to null.
        ActivityResidentTaskMore target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.flOrderReturning = null;
            this.orderReturningView.setOnClickListener(null);
            this.orderReturningView = null;
            this.orderFinishView.setOnClickListener(null);
            this.orderFinishView = null;
            this.orderCancelView.setOnClickListener(null);
            this.orderCancelView = null;
        }
    }
}
