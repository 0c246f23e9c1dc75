/*
 * Binds the two views ActivityTaskFinished needs, a RecyclerView and a SmartRefreshLayout, from a
 * given root view by id, and sets both fields back to null on unbind.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskFinished_ViewBinding implements Unbinder {
  private ActivityTaskFinished target;

  @UiThread
  public ActivityTaskFinished_ViewBinding(ActivityTaskFinished target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted field name is used in that error message.
    target.rcvTaskFinished = Utils.findRequiredViewAsType(source, R.id.rcv_task_finished, "field 'rcvTaskFinished'", RecyclerView.class);
    target.srlTaskFinished = Utils.findRequiredViewAsType(source, R.id.srl_task_finished, "field 'srlTaskFinished'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTaskFinished target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTaskFinished = null;
    target.srlTaskFinished = null;
  }
}
