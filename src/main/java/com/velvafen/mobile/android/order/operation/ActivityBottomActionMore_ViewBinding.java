/*
 * Binding for ActivityBottomActionMore that wires clicks on the close view to the activity's
 * onClick, and undoes that wiring in unbind.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityBottomActionMore_ViewBinding implements Unbinder {
    private ActivityBottomActionMore target;

    private View closeView;

    @UiThread
    public ActivityBottomActionMore_ViewBinding(final ActivityBottomActionMore target,
                                                View source) {
        this.target = target;

        View view;
        // Throws if R.id.v_close is missing from the inflated layout.
        view = Utils.findRequiredView(source, R.id.v_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityBottomActionMore target = this.target;
        // Calling unbind a second time throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the listener releases the activity captured by the click handler.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
