/*
 * Connects an ActivityNoticeTaskDetail to its layout. Six views are written into the activity's
 * fields, and two clickable views get debounced listeners that call showReplyMessage and contact.
 * The reply row is both a field and a click source, while the contact view is found only for its
 * click and is not stored on the activity. The binding keeps both clickable views so unbind can
 * remove their listeners after nulling the activity's fields.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNoticeTaskDetail_ViewBinding implements Unbinder {
    private ActivityNoticeTaskDetail target;
    private View replyView;
    private View contactView;

    @UiThread
    public ActivityNoticeTaskDetail_ViewBinding(final ActivityNoticeTaskDetail target, View source) {
        this.target = target;

        View view;
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.order_address_tv, "field 'addressTv'", TextView.class);
        target.expectTimeTv = Utils.findRequiredViewAsType(source, R.id.order_expect_time_tv, "field 'expectTimeTv'", TextView.class);
        target.replyTv = Utils.findRequiredViewAsType(source, R.id.reply_tv, "field 'replyTv'", TextView.class);
        // The reply row is held twice: as replyLl on the activity, which enables or disables it,
        // and as replyView here for unbinding.
        view = Utils.findRequiredView(source, R.id.reply_ll, "field 'replyLl' and method 'showReplyMessage'");
        target.replyLl = view;
        replyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showReplyMessage();
            }
        });
        target.containerView = Utils.findRequiredView(source, R.id.success_rl, "field 'containerView'");
        target.errorLl = Utils.findRequiredView(source, R.id.error_ll, "field 'errorLl'");
        // Binding fails if the layout has no contact_tv, even though no field refers to it.
        view = Utils.findRequiredView(source, R.id.contact_tv, "method 'contact'");
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contact();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNoticeTaskDetail target = this.target;
        // A second unbind throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addressTv = null;
        target.expectTimeTv = null;
        target.replyTv = null;
        target.replyLl = null;
        target.containerView = null;
        target.errorLl = null;

        replyView.setOnClickListener(null);
        replyView = null;

        contactView.setOnClickListener(null);
        contactView = null;
    }
}
