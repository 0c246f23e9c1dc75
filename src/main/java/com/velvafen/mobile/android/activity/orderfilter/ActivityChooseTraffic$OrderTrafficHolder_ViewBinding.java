/*
 * Fills the trafficTv and ivTraffic fields of an OrderTrafficHolder from its item view and nulls
 * them again on unbind. The holder is bound against its own item view rather than a window. A
 * second unbind throws because the first call clears target.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChooseTraffic$OrderTrafficHolder_ViewBinding implements Unbinder {
  private ActivityChooseTraffic.OrderTrafficHolder target;

  @UiThread
  public ActivityChooseTraffic$OrderTrafficHolder_ViewBinding(
      ActivityChooseTraffic.OrderTrafficHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the widget class, so a layout that lacks these ids or
    // uses other widget types fails here instead of at first use.
    target.trafficTv = Utils.findRequiredViewAsType(source, R.id.order_traffic_tv, "field 'trafficTv'", TextView.class);
    target.ivTraffic = Utils.findRequiredViewAsType(source, R.id.iv_traffic, "field 'ivTraffic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChooseTraffic.OrderTrafficHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trafficTv = null;
    target.ivTraffic = null;
  }
}
