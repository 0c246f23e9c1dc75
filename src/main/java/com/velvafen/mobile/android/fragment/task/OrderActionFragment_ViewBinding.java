/*
 * Binds OrderActionFragment's two text views by id and wires a click on the detail view to
 * target.detail() through a debouncing listener, which filters out rapid repeated taps. unbind
 * marks the binding cleared, nulls the fields, and then detaches the listener.
 */
package com.velvafen.mobile.android.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderActionFragment_ViewBinding implements Unbinder {
    private OrderActionFragment target;

    /**
     * Kept so unbind can still remove the click listener after the target's own field has been
     * nulled.
     */
    private View actionDetailTVView;

    @UiThread
    public OrderActionFragment_ViewBinding(final OrderActionFragment target, View source) {
        this.target = target;

        target.actionInfoTV = Utils.findRequiredViewAsType(source, R.id.action_info_tv, "field 'actionInfoTV'", TextView.class);
        // One lookup serves both the field and the click method, so the error text names both of
        // them.
        View view = Utils.findRequiredView(source, R.id.action_detail_tv, "field 'actionDetailTV' and method 'detail'");
        target.actionDetailTV = Utils.castView(view, R.id.action_detail_tv, "field 'actionDetailTV'", TextView.class);
        actionDetailTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderActionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionInfoTV = null;
        target.actionDetailTV = null;

        actionDetailTVView.setOnClickListener(null);
        actionDetailTVView = null;
    }
}
