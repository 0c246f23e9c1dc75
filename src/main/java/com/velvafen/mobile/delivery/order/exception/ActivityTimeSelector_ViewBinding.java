/*
 * Connects an ActivityTimeSelector to its layout. The constructor finds the close button, both
 * lists and the title by id, stores them in the activity's fields and fails if any is missing. It
 * also wires the close button to onCloseClick. unbind reverses all of this and may be called only
 * once.
 */
package com.velvafen.mobile.delivery.order.exception;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityTimeSelector_ViewBinding implements Unbinder {
  public ActivityTimeSelector target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been cleared.
   */
  public View closeView;

  public ActivityTimeSelector_ViewBinding(final ActivityTimeSelector target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onCloseClick'");
    target.flClose = Utils.castView(view, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    closeView = view;
    // The debouncing listener ignores clicks that arrive right after one is handled, so a fast
    // double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.rvDayTime = Utils.findRequiredViewAsType(source, R.id.rv_day_time, "field 'rvDayTime'", RecyclerView.class);
    target.rvHourTime = Utils.findRequiredViewAsType(source, R.id.rv_hour_time, "field 'rvHourTime'", RecyclerView.class);
    target.tvTimeSelectTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_select_title, "field 'tvTimeSelectTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityTimeSelector target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flClose = null;
    target.rvDayTime = null;
    target.rvHourTime = null;
    target.tvTimeSelectTitle = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
