/*
 * Binds ActivityCheckNetwork's six view fields from the source layout by resource id, and routes
 * clicks on the check-again view to checkAgain through a debouncing listener. unbind may run only
 * once. It nulls the fields and detaches that listener, so no bound view keeps the activity
 * reachable through this binding.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.RippleSpreadView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityCheckNetwork_ViewBinding implements Unbinder {
  public ActivityCheckNetwork target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  public View checkAgainView;

  public ActivityCheckNetwork_ViewBinding(final ActivityCheckNetwork target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if its id is missing from source.
    // The typed lookups also check the view's class.
    target.rippleSpreadView = Utils.findRequiredViewAsType(source, R.id.rsv_phone_status, "field 'rippleSpreadView'", RippleSpreadView.class);
    target.vChecking = Utils.findRequiredView(source, R.id.fl_checking, "field 'vChecking'");
    target.vCheckResult = Utils.findRequiredView(source, R.id.fl_check_result, "field 'vCheckResult'");
    target.rvCheckMission = Utils.findRequiredViewAsType(source, R.id.rv_check_mission, "field 'rvCheckMission'", RecyclerView.class);
    target.tvLastCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_last_check_time, "field 'tvLastCheckTime'", TextView.class);
    target.tvCheckResult = Utils.findRequiredViewAsType(source, R.id.tv_check_result, "field 'tvCheckResult'", TextView.class);
    View view;
    // Found with plain findRequiredView, because no activity field stores this view; it exists
    // here only for its click.
    view = Utils.findRequiredView(source, R.id.tv_check_again, "method 'checkAgain'");
    checkAgainView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.checkAgain();
          }
        }
    );
  }

  @Override
  public void unbind() {
    ActivityCheckNetwork target = this.target;
    // Throws on a repeat call, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rippleSpreadView = null;
    target.vChecking = null;
    target.vCheckResult = null;
    target.rvCheckMission = null;
    target.tvLastCheckTime = null;
    target.tvCheckResult = null;

    checkAgainView.setOnClickListener(null);
    checkAgainView = null;
  }
}
