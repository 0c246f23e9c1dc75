/*
 * Binds the grid RecyclerView of ActivityNewChooseTraffic in the constructor and clears it in
 * unbind.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityNewChooseTraffic_ViewBinding implements Unbinder {
  private ActivityNewChooseTraffic target;

  public ActivityNewChooseTraffic_ViewBinding(ActivityNewChooseTraffic target, View source) {
    this.target = target;

    target.rcvChooseTraffic = Utils.findRequiredViewAsType(source, R.id.rcv_choose_traffic, "field 'rcvChooseTraffic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityNewChooseTraffic target = this.target;
    // A second unbind throws, because the first one nulls target before clearing the field.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.rcvChooseTraffic = null;
  }
}
