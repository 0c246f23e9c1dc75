/*
 * Binds the cancelled-task RecyclerView and SmartRefreshLayout into the activity's fields and
 * clears them on unbind. Both lookups are required, so the layout must contain both ids with these
 * types. A second unbind throws.
 */
package com.velvafen.mobile.land.mytask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityLandDeliveryCancelledTaskList_ViewBinding implements Unbinder {
    public ActivityLandDeliveryCancelledTaskList target;

    public ActivityLandDeliveryCancelledTaskList_ViewBinding(ActivityLandDeliveryCancelledTaskList target, View source) {
        this.target = target;
        target.rcvTaskCancelled = Utils.findRequiredViewAsType(source, R.id.rcv_task_cancelled, "field 'rcvTaskCancelled'", RecyclerView.class);
        target.srlTaskCancelled = Utils.findRequiredViewAsType(source, R.id.srl_task_cancelled, "field 'srlTaskCancelled'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ActivityLandDeliveryCancelledTaskList target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind reach the exception above.
            this.target = null;
            target.rcvTaskCancelled = null;
            target.srlTaskCancelled = null;
        }
    }
}
