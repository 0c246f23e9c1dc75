/*
 * Connects ActivitySameCityOrderError to its layout. The constructor looks up the two reason
 * containers by id and wires the submit button to submitReason. The one-argument constructor
 * searches from the window's decor view. unbind clears these references and the click listener.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySameCityOrderError_ViewBinding implements Unbinder {
  private ActivitySameCityOrderError target;

  private View btnSubmitReasonView;

  @UiThread
  public ActivitySameCityOrderError_ViewBinding(ActivitySameCityOrderError target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySameCityOrderError_ViewBinding(final ActivitySameCityOrderError target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout, so a
    // layout change fails fast here.
    target.llayAllReasons = Utils.findRequiredViewAsType(source, R.id.ly_reason_all, "field 'llayAllReasons'", LinearLayout.class);
    target.llayUserReasons = Utils.findRequiredViewAsType(source, R.id.ly_reason_user_refuse, "field 'llayUserReasons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_reason, "method 'submitReason'");
    btnSubmitReasonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one burst of taps opens one
    // confirm sheet.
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
    ActivitySameCityOrderError target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayAllReasons = null;
    target.llayUserReasons = null;

    btnSubmitReasonView.setOnClickListener(null);
    btnSubmitReasonView = null;
  }
}
