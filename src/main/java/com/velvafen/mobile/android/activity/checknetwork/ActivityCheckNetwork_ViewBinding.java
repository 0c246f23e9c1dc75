/*
 * Binds ActivityCheckNetwork's views by id from the source view, assigns them to the activity's
 * fields, and sends clicks on tv_check_again to CheckAgainClickListener. unbind nulls those fields
 * and removes the click listener.
 */
package com.velvafen.mobile.android.activity.checknetwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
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
    // ButterKnife's findRequiredView throws IllegalStateException naming the quoted field if the
    // id is missing from the layout.
    target.rippleSpreadView = Utils.findRequiredViewAsType(source, R.id.rsv_phone_status, "field 'rippleSpreadView'", RippleSpreadView.class);
    target.vChecking = Utils.findRequiredView(source, R.id.fl_checking, "field 'vChecking'");
    target.vCheckResult = Utils.findRequiredView(source, R.id.fl_check_result, "field 'vCheckResult'");
    target.rvCheckMission = Utils.findRequiredViewAsType(source, R.id.rv_check_mission, "field 'rvCheckMission'", RecyclerView.class);
    target.tvLastCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_last_check_time, "field 'tvLastCheckTime'", TextView.class);
    target.tvCheckResult = Utils.findRequiredViewAsType(source, R.id.tv_check_result, "field 'tvCheckResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_again, "method 'checkAgain'");
    viewCheckAgain = view;
    view.setOnClickListener(new CheckAgainClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCheckNetwork target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rippleSpreadView = null;
    target.vChecking = null;
    target.vCheckResult = null;
    target.rvCheckMission = null;
    target.tvLastCheckTime = null;
    target.tvCheckResult = null;

    // Removing the listener keeps the view from still reaching this binding and the activity after
    // unbind.
    viewCheckAgain.setOnClickListener(null);
    viewCheckAgain = null;
  }
}
