/*
 * Connects the notice-task detail screen to its layout. The constructor looks up each required
 * view by id and stores it in the target's fields. It also wires the reply row to showReplyMessage
 * and the contact view to contact, both through debounced click listeners. unbind reverses this by
 * nulling the target's view fields and detaching both listeners; a second call throws.
 */
package com.velvafen.mobile.delivery.home.active;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityNoticeTaskDetail_ViewBinding implements Unbinder {
  public ActivityNoticeTaskDetail target;

  /**
   * Kept here as well as on the target, so unbind can still detach the listener after it has
   * cleared the target's replyLl field.
   */
  public View viewReplyLl;

  public View viewContactTv;

  public ActivityNoticeTaskDetail_ViewBinding(final ActivityNoticeTaskDetail target,
      View source) {
    this.target = target;

    View view;
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.order_address_tv, "field 'addressTv'", TextView.class);
    target.expectTimeTv = Utils.findRequiredViewAsType(source, R.id.order_expect_time_tv, "field 'expectTimeTv'", TextView.class);
    target.replyTv = Utils.findRequiredViewAsType(source, R.id.reply_tv, "field 'replyTv'", TextView.class);
    // Utils.findRequiredView throws when the layout lacks the id, so a missing view fails when the
    // binding is built rather than on a later click.
    view = Utils.findRequiredView(source, R.id.reply_ll, "field 'replyLl' and method 'showReplyMessage'");
    target.replyLl = view;
    viewReplyLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showReplyMessage();
      }
    });
    target.containerView = Utils.findRequiredView(source, R.id.success_rl, "field 'containerView'");
    target.errorLl = Utils.findRequiredView(source, R.id.error_ll, "field 'errorLl'");
    // The contact view has no field on the target: only its click listener is bound, and
    // viewContactTv is the one reference kept for unbinding it.
    view = Utils.findRequiredView(source, R.id.contact_tv, "method 'contact'");
    viewContactTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contact();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityNoticeTaskDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTv = null;
    target.expectTimeTv = null;
    target.replyTv = null;
    target.replyLl = null;
    target.containerView = null;
    target.errorLl = null;

    viewReplyLl.setOnClickListener(null);
    viewReplyLl = null;
    viewContactTv.setOnClickListener(null);
    viewContactTv = null;
  }
}
