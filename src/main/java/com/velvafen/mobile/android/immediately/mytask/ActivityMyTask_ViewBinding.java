/*
 * Binds the view with id iv_order_pool in an ActivityMyTask to its onAssignClick method through a
 * debouncing click listener. unbind removes that listener and clears both references, and it may
 * be called only once.
 */
package com.velvafen.mobile.android.immediately.mytask;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityMyTask_ViewBinding implements Unbinder {
    private ActivityMyTask target;
    private View assignButton;

    @UiThread
    public ActivityMyTask_ViewBinding(final ActivityMyTask target, View source) {
        this.target = target;
        // findRequiredView fails when the id is missing, and the quoted text names the method in
        // that error.
        View view = Utils.findRequiredView(source, R.id.iv_order_pool, "method 'onAssignClick'");
        assignButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAssignClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            assignButton.setOnClickListener(null);
            assignButton = null;
        }
    }
}
