/*
 * Connects ActivityOrderComplaint to its layout: it finds the content list, the wait panel and the
 * submit button. Clicks on the button go to submitReason. unbind clears the fields and the
 * listener; a second call throws.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderComplaint_ViewBinding implements Unbinder {
    private ActivityOrderComplaint target;

    /**
     * Kept apart from the field so unbind can detach the click listener.
     */
    private View submitView;

    @UiThread
    public ActivityOrderComplaint_ViewBinding(final ActivityOrderComplaint target, View source) {
        this.target = target;

        target.contentLL = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLL'", LinearLayout.class);
        target.waitLL = Utils.findRequiredViewAsType(source, R.id.ll_wait_progress, "field 'waitLL'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_submit_reason, "field 'submitReasonBtn' and method 'submitReason'");
        // castView checks that the found view is a Button before it is stored.
        target.submitReasonBtn = Utils.castView(view, R.id.btn_submit_reason, "field 'submitReasonBtn'", Button.class);
        submitView = view;
        // Repeat clicks are dropped until the first has been handled, so a double tap cannot open
        // two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitReason();
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOrderComplaint target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLL = null;
        target.waitLL = null;
        target.submitReasonBtn = null;

        // Detaching the listener stops the button from holding the activity after unbind.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
