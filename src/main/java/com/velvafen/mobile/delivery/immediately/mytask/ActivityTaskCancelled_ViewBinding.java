/*
 * Binds the two views of the cancelled-task screen, its RecyclerView and SmartRefreshLayout, into
 * the activity's fields by id, throwing if either is missing or of the wrong type. unbind nulls
 * both fields.
 */
package com.velvafen.mobile.delivery.immediately.mytask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskCancelled_ViewBinding implements Unbinder {
  private ActivityTaskCancelled target;

  public ActivityTaskCancelled_ViewBinding(ActivityTaskCancelled target, View source) {
    this.target = target;

    target.rcvTaskCancelled = Utils.findRequiredViewAsType(source, R.id.rcv_task_cancelled, "field 'rcvTaskCancelled'", RecyclerView.class);
    target.srlTaskCancelled = Utils.findRequiredViewAsType(source, R.id.srl_task_cancelled, "field 'srlTaskCancelled'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivityTaskCancelled target = this.target;
    // A second unbind throws, because the field is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTaskCancelled = null;
    target.srlTaskCancelled = null;
  }
}
