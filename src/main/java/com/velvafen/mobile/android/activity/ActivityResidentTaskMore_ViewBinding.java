/*
 * Binds the flOrderReturning field of ActivityResidentTaskMore and attaches click listeners to
 * three views: the returning frame, the finish text and the cancel text. Only the returning frame
 * is stored on the activity. The other two views are kept here only so that unbind can take their
 * listeners off. Each lookup throws if its id is missing from source, and the message names the
 * field or method involved.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityResidentTaskMore_ViewBinding implements Unbinder {
    private ActivityResidentTaskMore target;
    private View viewOrderReturning;
    private View viewOrderFinish;
    private View viewOrderCancel;

    @UiThread
    public ActivityResidentTaskMore_ViewBinding(ActivityResidentTaskMore target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fl_order_returning, "field 'flOrderReturning' and method 'onReturning'");
        target.flOrderReturning = Utils.castView(view, R.id.fl_order_returning, "field 'flOrderReturning'", FrameLayout.class);
        viewOrderReturning = view;
        view.setOnClickListener(new ResidentTaskReturningClickListener(this, target));
        // Matched by id only; no field on the activity receives this view.
        view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
        viewOrderFinish = view;
        view.setOnClickListener(new ResidentTaskFinishClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
        viewOrderCancel = view;
        view.setOnClickListener(new ResidentTaskCancelClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityResidentTaskMore target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flOrderReturning = null;

        // Clearing the listeners breaks the references these views hold back to the activity.
        viewOrderReturning.setOnClickListener(null);
        this.viewOrderReturning = null;
        viewOrderFinish.setOnClickListener(null);
        this.viewOrderFinish = null;
        viewOrderCancel.setOnClickListener(null);
        this.viewOrderCancel = null;
    }
}
