/*
 * Butter Knife binding for the cancelled-task screen. The constructor finds the list and the
 * refresh layout in the inflated view and stores them in the activity's fields, and unbind clears
 * those fields again. Because the stored target is cleared on the first unbind, a second unbind is
 * caught and rejected.
 */
package com.velvafen.mobile.android.land.mytask;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityLandDeliveryCancelledTaskList_ViewBinding implements Unbinder {

    private ActivityLandDeliveryCancelledTaskList target;

    @UiThread
    public ActivityLandDeliveryCancelledTaskList_ViewBinding(ActivityLandDeliveryCancelledTaskList target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has another type.
        target.rcvTaskCancelled = Utils.findRequiredViewAsType(source, R.id.rcv_task_cancelled, "field 'rcvTaskCancelled'", RecyclerView.class);
        target.srlTaskCancelled = Utils.findRequiredViewAsType(source, R.id.srl_task_cancelled, "field 'srlTaskCancelled'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLandDeliveryCancelledTaskList target = this.target;
        // Guards against unbinding twice: after the first unbind, target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rcvTaskCancelled = null;
        target.srlTaskCancelled = null;
    }
}
