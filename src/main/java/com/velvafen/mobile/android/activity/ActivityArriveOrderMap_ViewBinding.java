/*
 * Wires the back and report-error views of the arrive map screen to onCertainClick() and
 * reportError(). Each tap goes through a debouncing listener, and the views are kept so unbind()
 * can detach them. No field of the activity is set.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityArriveOrderMap_ViewBinding implements Unbinder {
  private ActivityArriveOrderMap target;

  private View certainView;
  private View errorView;

  @UiThread
  public ActivityArriveOrderMap_ViewBinding(ActivityArriveOrderMap target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityArriveOrderMap_ViewBinding(final ActivityArriveOrderMap target, View source) {
    this.target = target;

    View view;
    // The quoted method name only feeds the error thrown when this id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onCertainClick'");
    certainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCertainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_error, "method 'reportError'");
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportError();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArriveOrderMap target = this.target;
    // A second unbind() throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners releases their references to the activity.
    certainView.setOnClickListener(null);
    certainView = null;
    errorView.setOnClickListener(null);
    errorView = null;
  }
}
