/*
 * Wires OrderDetailActualTime's four TextView fields to views found by id and clears them again on
 * unbind. ButterKnife.bind(this) in that view reaches the one-argument constructor, which uses the
 * view itself as the search root.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderDetailActualTime_ViewBinding implements Unbinder {
  private OrderDetailActualTime target;

  @UiThread
  public OrderDetailActualTime_ViewBinding(OrderDetailActualTime target) {
    this(target, target);
  }

  @UiThread
  public OrderDetailActualTime_ViewBinding(OrderDetailActualTime target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is missing or the view found
    // is not a TextView.
    target.acceptTimeTv = Utils.findRequiredViewAsType(source, R.id.accept_time_tv, "field \'acceptTimeTv\'", TextView.class);
    target.arriveTimeTv = Utils.findRequiredViewAsType(source, R.id.arrive_time_tv, "field \'arriveTimeTv\'", TextView.class);
    target.fetchTimeTv = Utils.findRequiredViewAsType(source, R.id.fetch_time_tv, "field \'fetchTimeTv\'", TextView.class);
    target.finishTimeTv = Utils.findRequiredViewAsType(source, R.id.finish_time_tv, "field \'finishTimeTv\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActualTime target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acceptTimeTv = null;
    target.arriveTimeTv = null;
    target.fetchTimeTv = null;
    target.finishTimeTv = null;
  }
}
