/*
 * Wires ActivityNoticeTaskDetail to its inflated layout by filling its text and container fields,
 * and sending debounced taps on the reply row to showReplyMessage and on the contact view to
 * contact. unbind reverses this once, clearing the fields and both listeners.
 */
package com.velvafen.mobile.android.home.active;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNoticeTaskDetail_ViewBinding implements Unbinder {
    private ActivityNoticeTaskDetail target;
    private View viewReply;
    private View viewContact;

    @UiThread
    public ActivityNoticeTaskDetail_ViewBinding(ActivityNoticeTaskDetail target, View source) {
        this.target = target;
        // Each required lookup fails at bind time if the view id is missing or the type does not
        // match, with the quoted text naming the field or method.
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.order_address_tv, "field 'addressTv'", TextView.class);
        target.expectTimeTv = Utils.findRequiredViewAsType(source, R.id.order_expect_time_tv, "field 'expectTimeTv'", TextView.class);
        target.replyTv = Utils.findRequiredViewAsType(source, R.id.reply_tv, "field 'replyTv'", TextView.class);
        // The reply row is both a field and a click target; the field lets the activity disable it
        // once a reply exists.
        View view = Utils.findRequiredView(source, R.id.reply_ll, "field 'replyLl' and method 'showReplyMessage'");
        target.replyLl = view;
        // The view is also kept here so unbind can remove its listener after the activity's field
        // has been cleared.
        this.viewReply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showReplyMessage();
            }
        });
        // These two views have no click handling; the activity only switches their visibility in
        // showErrorView.
        target.containerView = Utils.findRequiredView(source, R.id.success_rl, "field 'containerView'");
        target.errorLl = Utils.findRequiredView(source, R.id.error_ll, "field 'errorLl'");
        // The local variable is reused for the contact view, which is only a click target and is
        // not stored in the activity.
        view = Utils.findRequiredView(source, R.id.contact_tv, "method 'contact'");
        this.viewContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contact();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNoticeTaskDetail target = this.target;
        if (target == null) {
            // Unbinding twice throws instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.addressTv = null;
            target.expectTimeTv = null;
            target.replyTv = null;
            target.replyLl = null;
            target.containerView = null;
            target.errorLl = null;
            // Listeners are removed so the views no longer reference the activity after unbinding.
            this.viewReply.setOnClickListener(null);
            this.viewReply = null;
            this.viewContact.setOnClickListener(null);
            this.viewContact = null;
        }
    }
}
