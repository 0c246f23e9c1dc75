/*
 * Connects the three clickable views of FragmentLandDeliveryMyTaskListMore to its onFinish,
 * onCancel and onReturning handlers, and later removes those connections. The constructor looks up
 * each view by id in the source view, keeps it in a field and installs a debouncing listener that
 * forwards to the target. unbind clears the target first, then detaches the listeners and drops
 * the view references. Binding must come before unbinding, and unbinding works only once.
 */
package com.velvafen.mobile.land.mytask.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class FragmentLandDeliveryMyTaskListMore_ViewBinding implements Unbinder {
    public FragmentLandDeliveryMyTaskListMore target;

    public View finishView;
    public View cancelView;
    public View returningView;

    public FragmentLandDeliveryMyTaskListMore_ViewBinding(final FragmentLandDeliveryMyTaskListMore target,
                                                          View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not present under source. The description string
        // names the handler in that error message.
        view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_order_returning, "method 'onReturning'");
        returningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturning();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        finishView.setOnClickListener(null);
        finishView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        returningView.setOnClickListener(null);
        returningView = null;
    }
}
