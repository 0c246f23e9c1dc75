/*
 * Connects ActivityCheckNetwork to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and routes taps on tv_check_again to checkAgain. unbind
 * reverses this by clearing the fields and the listener.
 */
package com.velvafen.mobile.android.home.checknetwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.RippleSpreadView;

public class ActivityCheckNetwork_ViewBinding implements Unbinder {
  private ActivityCheckNetwork target;

  private View viewCheckAgain;

  @UiThread
  public ActivityCheckNetwork_ViewBinding(final ActivityCheckNetwork target, View source) {
    this.target = target;

    View view;
    target.rippleSpreadView = Utils.findRequiredViewAsType(source, R.id.rsv_phone_status, "field 'rippleSpreadView'", RippleSpreadView.class);
    target.vChecking = Utils.findRequiredView(source, R.id.fl_checking, "field 'vChecking'");
    target.vCheckResult = Utils.findRequiredView(source, R.id.fl_check_result, "field 'vCheckResult'");
    target.rvCheckMission = Utils.findRequiredViewAsType(source, R.id.rv_check_mission, "field 'rvCheckMission'", RecyclerView.class);
    target.tvLastCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_last_check_time, "field 'tvLastCheckTime'", TextView.class);
    target.tvCheckResult = Utils.findRequiredViewAsType(source, R.id.tv_check_result, "field 'tvCheckResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_again, "method 'checkAgain'");
    viewCheckAgain = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap does not start
    // checkAgain twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCheckNetwork target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rippleSpreadView = null;
    target.vChecking = null;
    target.vCheckResult = null;
    target.rvCheckMission = null;
    target.tvLastCheckTime = null;
    target.tvCheckResult = null;

    viewCheckAgain.setOnClickListener(null);
    viewCheckAgain = null;
  }
}
