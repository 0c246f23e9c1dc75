/*
 * Looks up the traffic grid RecyclerView for ActivityChooseTraffic and clears the field on unbind.
 * The one-argument constructor searches the window's decor view, so the content layout must be set
 * first. unbind clears target to mark the binding done and throws if it is called again.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;

public class ActivityChooseTraffic_ViewBinding implements Unbinder {
  private ActivityChooseTraffic target;

  @UiThread
  public ActivityChooseTraffic_ViewBinding(ActivityChooseTraffic target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityChooseTraffic_ViewBinding(ActivityChooseTraffic target, View source) {
    this.target = target;

    // Fails with an error naming trafficRv if the layout lacks traffic_select_rv or that view is
    // not a ModelRecyclerView.
    target.trafficRv = Utils.findRequiredViewAsType(source, R.id.traffic_select_rv, "field 'trafficRv'", ModelRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChooseTraffic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trafficRv = null;
  }
}
