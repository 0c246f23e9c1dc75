/*
 * Assigns ActivityFetchToCMoreList's RecyclerView and SmartRefreshLayout fields by id from a
 * source view, and clears them on unbind. Each lookup checks the view's type and throws if the id
 * is missing. unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.velvafen.mobile.land.mytask.more;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityFetchToCMoreList_ViewBinding implements Unbinder {
  public ActivityFetchToCMoreList target;

  public ActivityFetchToCMoreList_ViewBinding(ActivityFetchToCMoreList target, View source) {
    this.target = target;

    target.rcvTaskFinished = Utils.findRequiredViewAsType(source, R.id.rcv_task_finished, "field 'rcvTaskFinished'", RecyclerView.class);
    target.srlTaskFinished = Utils.findRequiredViewAsType(source, R.id.srl_task_finished, "field 'srlTaskFinished'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable while this.target is cleared.
    ActivityFetchToCMoreList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTaskFinished = null;
    target.srlTaskFinished = null;
  }
}
