/*
 * Looks up the finished-list activity's RecyclerView and SmartRefreshLayout by id in the inflated
 * layout and stores them in its fields, failing if either view is missing or of another type.
 */
package com.velvafen.mobile.land.mytask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityLandDeliveryFinishedTaskList_ViewBinding implements Unbinder {
  public ActivityLandDeliveryFinishedTaskList target;

  public ActivityLandDeliveryFinishedTaskList_ViewBinding(
      ActivityLandDeliveryFinishedTaskList target, View source) {
    this.target = target;

    target.rcvTaskFinished = Utils.findRequiredViewAsType(source, R.id.rcv_task_finished, "field 'rcvTaskFinished'", RecyclerView.class);
    target.srlTaskFinished = Utils.findRequiredViewAsType(source, R.id.srl_task_finished, "field 'srlTaskFinished'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivityLandDeliveryFinishedTaskList target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTaskFinished = null;
    target.srlTaskFinished = null;
  }
}
