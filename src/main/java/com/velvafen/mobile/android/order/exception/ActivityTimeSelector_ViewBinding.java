/*
 * Binds ActivityTimeSelector's views. The close frame is looked up once, stored both as the
 * flClose field and as closeView, and given a debouncing listener that calls onCloseClick. The two
 * RecyclerViews are bound as fields. unbind nulls every binding and detaches the listener.
 */
package com.velvafen.mobile.android.order.exception;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityTimeSelector_ViewBinding implements Unbinder {
  private ActivityTimeSelector target;

  private View closeView;

  @UiThread
  public ActivityTimeSelector_ViewBinding(final ActivityTimeSelector target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView fails if fl_close is not a
    // FrameLayout.
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onCloseClick'");
    target.flClose = Utils.castView(view, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.rvDayTime = Utils.findRequiredViewAsType(source, R.id.rv_day_time, "field 'rvDayTime'", RecyclerView.class);
    target.rvHourTime = Utils.findRequiredViewAsType(source, R.id.rv_hour_time, "field 'rvHourTime'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityTimeSelector target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flClose = null;
    target.rvDayTime = null;
    target.rvHourTime = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
