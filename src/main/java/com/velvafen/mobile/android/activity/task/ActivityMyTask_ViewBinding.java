/*
 * Wires the assign control of an ActivityMyTask to its onAssignClick method and removes that
 * wiring on unbind. The view is looked up only for its click listener and is not stored on the
 * activity. The binding keeps it so unbind can clear the listener.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityMyTask_ViewBinding implements Unbinder {
    private ActivityMyTask target;

    private View assignView;

    @UiThread
    public ActivityMyTask_ViewBinding(final ActivityMyTask target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_assign, "method 'onAssignClick'");
        assignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAssignClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityMyTask target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        assignView.setOnClickListener(null);
        assignView = null;
    }
}
