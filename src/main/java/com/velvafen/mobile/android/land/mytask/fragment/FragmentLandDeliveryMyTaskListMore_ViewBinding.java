/*
 * Keeps the target fragment and each wired view in fields so unbind can detach the same listeners
 * it attached. After unbind every field is null and the binding cannot be used again.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds three views to the matching click methods of the fragment, and clears them again in
 * unbind.
 */
public class FragmentLandDeliveryMyTaskListMore_ViewBinding implements Unbinder {
    private FragmentLandDeliveryMyTaskListMore target;

    private View finishView;

    private View cancelView;

    private View returningView;

    @UiThread
    public FragmentLandDeliveryMyTaskListMore_ViewBinding(final FragmentLandDeliveryMyTaskListMore target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the method in its message, when the id is absent, so
        // each of the three ids must exist in the fragment's layout.
        view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
        finishView = view;
        // DebouncingOnClickListener filters out taps that arrive in quick succession before it
        // calls the fragment's handler.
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
        view = Utils.findRequiredView(source, R.id.fl_order_returning, "method 'onReturning'");
        returningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReturning();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already null. Clearing target first marks the
        // binding as used up.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops the views from holding references back to the fragment.
        finishView.setOnClickListener(null);
        finishView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        returningView.setOnClickListener(null);
        returningView = null;
    }
}
