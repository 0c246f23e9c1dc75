/*
 * Connects ActivityOrderComplaint's layout views to its fields and routes submit button clicks to
 * submitReason. unbind reverses this once, clearing the fields and the listener.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityOrderComplaint_ViewBinding implements Unbinder {
  public ActivityOrderComplaint target;

  /**
   * Kept apart from target.submitReasonBtn so that unbind can detach the listener after the field
   * is nulled.
   */
  public View submitReasonView;

  public ActivityOrderComplaint_ViewBinding(final ActivityOrderComplaint target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw at bind time if the id is missing or has the wrong
    // type, rather than leaving a null field.
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLL'", LinearLayout.class);
    target.waitLL = Utils.findRequiredViewAsType(source, R.id.ll_wait_progress, "field 'waitLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_reason, "field 'submitReasonBtn' and method 'submitReason'");
    target.submitReasonBtn = Utils.castView(view, R.id.btn_submit_reason, "field 'submitReasonBtn'", Button.class);
    submitReasonView = view;
    // The debouncing listener drops a second click that arrives before the first has finished
    // being handled, on top of the activity's own checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitReason();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityOrderComplaint target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLL = null;
    target.waitLL = null;
    target.submitReasonBtn = null;

    submitReasonView.setOnClickListener(null);
    submitReasonView = null;
  }
}
