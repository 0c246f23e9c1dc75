/*
 * Attaches ActivityOrderComplaint's views and submit handler. It assigns contentLL, waitLL and
 * submitReasonBtn directly into the activity's fields and wires the submit button to submitReason
 * through a debouncing listener. unbind nulls those fields, detaches the listener, and throws if
 * called a second time.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderComplaint_ViewBinding implements Unbinder {
    private ActivityOrderComplaint target;

    private View submitReasonView;

    @UiThread
    public ActivityOrderComplaint_ViewBinding(final ActivityOrderComplaint target,
                                              View source) {
        this.target = target;

        View view;
        target.contentLL = Utils.findRequiredViewAsType(source, R.id.ll_content,
                "field 'contentLL'", LinearLayout.class);
        target.waitLL = Utils.findRequiredViewAsType(source, R.id.ll_wait_progress,
                "field 'waitLL'", LinearLayout.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a Button and fails with the quoted description if not.
        view = Utils.findRequiredView(source, R.id.btn_submit_reason,
                "field 'submitReasonBtn' and method 'submitReason'");
        target.submitReasonBtn = Utils.castView(view, R.id.btn_submit_reason,
                "field 'submitReasonBtn'", Button.class);
        submitReasonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitReason();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local before clearing the member, so the activity's bound fields
        // can still be nulled after the double-unbind guard.
        ActivityOrderComplaint target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLL = null;
        target.waitLL = null;
        target.submitReasonBtn = null;

        submitReasonView.setOnClickListener(null);
        submitReasonView = null;
    }
}
