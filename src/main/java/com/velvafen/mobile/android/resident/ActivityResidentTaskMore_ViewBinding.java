/*
 * Wires ActivityResidentTaskMore's views to its click handlers. The returning frame is stored in
 * the activity field and routes clicks to onReturning. The finish and cancel views only route
 * clicks, to onFinish and onCancel. Each view is remembered so unbind can remove its listener.
 * unbind may run only once.
 */
package com.velvafen.mobile.android.resident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityResidentTaskMore_ViewBinding implements Unbinder {
  private ActivityResidentTaskMore target;

  private View orderReturningView;

  private View orderFinishView;

  private View orderCancelView;

  @UiThread
  public ActivityResidentTaskMore_ViewBinding(final ActivityResidentTaskMore target, View source) {
    this.target = target;

    View view;
    // This view is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.fl_order_returning, "field 'flOrderReturning' and method 'onReturning'");
    target.flOrderReturning = Utils.castView(view, R.id.fl_order_returning, "field 'flOrderReturning'", FrameLayout.class);
    orderReturningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReturning();
      }
    });
    // The finish and cancel views are never stored on the activity. They are held here only so
    // their listeners can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_order_finish, "method 'onFinish'");
    orderFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_cancel, "method 'onCancel'");
    orderCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityResidentTaskMore target = this.target;
    // Guards against a second unbind; the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only flOrderReturning is a field on the activity, so it is the only one nulled there. The
    // three click listeners are detached below.
    target.flOrderReturning = null;

    orderReturningView.setOnClickListener(null);
    orderReturningView = null;
    orderFinishView.setOnClickListener(null);
    orderFinishView = null;
    orderCancelView.setOnClickListener(null);
    orderCancelView = null;
  }
}
