/*
 * Binds the three view stubs and the confirm button of ActivityNewConfirmApplyCantDeliver. Confirm
 * clicks pass through a DebouncingOnClickListener to onClickConfirm. unbind clears the stub fields
 * and removes the click listener.
 */
package com.velvafen.mobile.delivery.order.exception;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityNewConfirmApplyCantDeliver_ViewBinding implements Unbinder {
  public ActivityNewConfirmApplyCantDeliver target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  public View confirmView;

  public ActivityNewConfirmApplyCantDeliver_ViewBinding(ActivityNewConfirmApplyCantDeliver target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails at bind time rather than
    // later.
    target.stubReason1 = Utils.findRequiredViewAsType(source, R.id.stub_reason1, "field 'stubReason1'", ViewStub.class);
    target.stubReason2 = Utils.findRequiredViewAsType(source, R.id.stub_reason2, "field 'stubReason2'", ViewStub.class);
    target.stubEmpty = Utils.findRequiredViewAsType(source, R.id.stub_empty, "field 'stubEmpty'", ViewStub.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm_apply, "method 'onClickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityNewConfirmApplyCantDeliver target = this.target;
    // Unbinding works once. The second call sees the cleared target and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.stubReason1 = null;
    target.stubReason2 = null;
    target.stubEmpty = null;

    // Removes the listener so a late click cannot reach a finished activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
