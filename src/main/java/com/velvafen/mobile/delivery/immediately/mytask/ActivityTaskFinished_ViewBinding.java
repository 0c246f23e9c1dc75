/*
 * Binds the finished-task screen's RecyclerView and SmartRefreshLayout into the activity's fields
 * by id, throwing if either is missing or mistyped. unbind nulls both fields and throws if the
 * binding was already cleared.
 */
package com.velvafen.mobile.delivery.immediately.mytask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskFinished_ViewBinding implements Unbinder {
  private ActivityTaskFinished target;

  public ActivityTaskFinished_ViewBinding(ActivityTaskFinished target, View source) {
    this.target = target;

    target.rcvTaskFinished = Utils.findRequiredViewAsType(source, R.id.rcv_task_finished, "field 'rcvTaskFinished'", RecyclerView.class);
    target.srlTaskFinished = Utils.findRequiredViewAsType(source, R.id.srl_task_finished, "field 'srlTaskFinished'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivityTaskFinished target = this.target;
    // The check reads the field that the next line nulls, which is what makes a repeated unbind
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTaskFinished = null;
    target.srlTaskFinished = null;
  }
}
