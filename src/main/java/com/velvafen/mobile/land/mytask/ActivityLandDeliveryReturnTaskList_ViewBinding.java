/*
 * Looks up the returning-list activity's RecyclerView and SmartRefreshLayout by id and stores them
 * in its fields, failing if a view is missing or of the wrong type. unbind clears both fields and
 * drops the held activity, so a second unbind throws an IllegalStateException.
 */
package com.velvafen.mobile.land.mytask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityLandDeliveryReturnTaskList_ViewBinding implements Unbinder {
  public ActivityLandDeliveryReturnTaskList target;

  public ActivityLandDeliveryReturnTaskList_ViewBinding(ActivityLandDeliveryReturnTaskList target,
      View source) {
    this.target = target;

    target.rcvTaskReturning = Utils.findRequiredViewAsType(source, R.id.rcv_task_returning, "field 'rcvTaskReturning'", RecyclerView.class);
    target.srlTaskReturning = Utils.findRequiredViewAsType(source, R.id.srl_task_returning, "field 'srlTaskReturning'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivityLandDeliveryReturnTaskList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTaskReturning = null;
    target.srlTaskReturning = null;
  }
}
