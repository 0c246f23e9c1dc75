/*
 * Binds tvTitle and routes clicks on the submit view to abnormalSubmit. unbind clears the field
 * and the listener, and it may run only once, since it clears target and checks it on entry.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityFeedbackCheckResult_ViewBinding implements Unbinder {
    public ActivityFeedbackCheckResult target;

    public View abnormalSubmitView;

    public ActivityFeedbackCheckResult_ViewBinding(final ActivityFeedbackCheckResult target, View source) {
        this.target = target;

        View view;
        // Besides requiring the view, this lookup checks that it is a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_abnormal_submit, "method 'abnormalSubmit'");
        abnormalSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.abnormalSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityFeedbackCheckResult target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field stops the activity from holding the view after unbind.
        target.tvTitle = null;

        abnormalSubmitView.setOnClickListener(null);
        abnormalSubmitView = null;
    }
}
