/*
 * Wires the choose-reason row and the sure button of an ActivityChooseRedeliverTime so that
 * debounced clicks call onChooseReasons and onSureClick; no fields of the activity are assigned.
 * unbind detaches both listeners and throws IllegalStateException on a repeated call.
 */
package com.velvafen.mobile.android.order.exception;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public final class ActivityChooseRedeliverTime_ViewBinding implements Unbinder {
    private ActivityChooseRedeliverTime target;

    private View chooseReasonView;

    private View sureView;

    @UiThread
    public ActivityChooseRedeliverTime_ViewBinding(ActivityChooseRedeliverTime target,
                                                   View source) {
        this.target = target;

        View view;
        // findRequiredView throws when this id is missing from the layout, naming the bound method
        // in the error.
        view = Utils.findRequiredView(source, R.id.ll_choose_reason, "method 'onChooseReasons'");
        chooseReasonView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap fires the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChooseReasons();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onSureClick'");
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSureClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target first makes any later unbind fail at this guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        chooseReasonView.setOnClickListener(null);
        chooseReasonView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
