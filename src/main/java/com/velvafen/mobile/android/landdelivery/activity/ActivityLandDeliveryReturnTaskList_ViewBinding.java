/*
 * Looks up the activity's RecyclerView and SmartRefreshLayout by id in a source view and assigns
 * them to its fields; unbind releases them and can run only once per binding.
 */
package com.velvafen.mobile.android.landdelivery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityLandDeliveryReturnTaskList_ViewBinding implements Unbinder {
  private ActivityLandDeliveryReturnTaskList target;

  @UiThread
  public ActivityLandDeliveryReturnTaskList_ViewBinding(ActivityLandDeliveryReturnTaskList target,
      View source) {
    this.target = target;

    // findRequiredViewAsType raises an error naming the quoted field if the id is missing or the
    // view has another type.
    target.rcvTaskReturning = Utils.findRequiredViewAsType(source, R.id.rcv_task_returning, "field 'rcvTaskReturning'", RecyclerView.class);
    target.srlTaskReturning = Utils.findRequiredViewAsType(source, R.id.srl_task_returning, "field 'srlTaskReturning'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityLandDeliveryReturnTaskList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the IllegalStateException above.
    this.target = null;

    target.rcvTaskReturning = null;
    target.srlTaskReturning = null;
  }
}
