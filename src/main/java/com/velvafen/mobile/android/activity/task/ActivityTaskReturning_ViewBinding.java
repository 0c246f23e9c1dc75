/*
 * Binds ActivityTaskReturning's RecyclerView and SmartRefreshLayout to the views with those ids in
 * the given root, and sets both fields to null again on unbind.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskReturning_ViewBinding implements Unbinder {
  private ActivityTaskReturning target;

  @UiThread
  public ActivityTaskReturning_ViewBinding(ActivityTaskReturning target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw, naming the field in the message, so
    // layout and activity must keep their ids in step.
    target.rcvTaskReturning = Utils.findRequiredViewAsType(source, R.id.rcv_task_returning, "field 'rcvTaskReturning'", RecyclerView.class);
    target.srlTaskReturning = Utils.findRequiredViewAsType(source, R.id.srl_task_returning, "field 'srlTaskReturning'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTaskReturning target = this.target;
    // Guards against unbinding twice: target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTaskReturning = null;
    target.srlTaskReturning = null;
  }
}
