/*
 * Looks up the required recycler view by id into the activity's rcvChooseTraffic field. unbind
 * clears it and throws IllegalStateException if called a second time.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNewChooseTraffic_ViewBinding implements Unbinder {

  private ActivityNewChooseTraffic target;

  @UiThread
  public ActivityNewChooseTraffic_ViewBinding(ActivityNewChooseTraffic target, View root) {
    this.target = target;
    // Throws when the layout lacks rcv_choose_traffic.
    target.rcvChooseTraffic = Utils.findRequiredViewAsType(root, R.id.rcv_choose_traffic, "field 'rcvChooseTraffic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewChooseTraffic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvChooseTraffic = null;
  }
}
