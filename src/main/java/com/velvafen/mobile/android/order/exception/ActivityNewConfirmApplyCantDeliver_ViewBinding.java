/*
 * Binds ActivityNewConfirmApplyCantDeliver's views through ButterKnife. The constructor looks up
 * the three ViewStubs and gives the confirm view a debouncing click listener that calls
 * onClickConfirm. unbind clears the fields and detaches the listener. Until the constructor runs,
 * the activity's stub fields stay null.
 */
package com.velvafen.mobile.android.order.exception;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNewConfirmApplyCantDeliver_ViewBinding implements Unbinder {
  private ActivityNewConfirmApplyCantDeliver target;

  private View confirmButton;

  @UiThread
  public ActivityNewConfirmApplyCantDeliver_ViewBinding(ActivityNewConfirmApplyCantDeliver target,
      View source) {
    this.target = target;

    target.stubReason1 = Utils.findRequiredViewAsType(source, R.id.stub_reason1, "field 'stubReason1'", ViewStub.class);
    target.stubReason2 = Utils.findRequiredViewAsType(source, R.id.stub_reason2, "field 'stubReason2'", ViewStub.class);
    target.stubEmpty = Utils.findRequiredViewAsType(source, R.id.stub_empty, "field 'stubEmpty'", ViewStub.class);
    // findRequiredView fails if tv_confirm_apply is absent from the layout. The view is kept so
    // unbind can remove its listener.
    confirmButton = Utils.findRequiredView(source, R.id.tv_confirm_apply, "method 'onClickConfirm'");
    confirmButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityNewConfirmApplyCantDeliver target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stubReason1 = null;
    target.stubReason2 = null;
    target.stubEmpty = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
