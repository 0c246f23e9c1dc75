/*
 * Binds the single RecyclerView of ActivityNewChooseTraffic by id and clears it again in unbind. A
 * missing or mistyped view throws during binding.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNewChooseTraffic_ViewBinding implements Unbinder {
  private ActivityNewChooseTraffic target;

  @UiThread
  public ActivityNewChooseTraffic_ViewBinding(ActivityNewChooseTraffic target, View source) {
    this.target = target;

    target.rcvChooseTraffic = Utils.findRequiredViewAsType(source, R.id.rcv_choose_traffic, "field 'rcvChooseTraffic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewChooseTraffic target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvChooseTraffic = null;
  }
}
