/*
 * Butter Knife binding for the finished-task screen. The constructor finds the list and the
 * refresh layout in the inflated view and stores them in the activity's fields, and unbind clears
 * those fields. Clearing the stored target on the first unbind lets a second unbind be detected
 * and rejected.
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

public class ActivityLandDeliveryFinishedTaskList_ViewBinding implements Unbinder {

    private ActivityLandDeliveryFinishedTaskList target;

    @UiThread
    public ActivityLandDeliveryFinishedTaskList_ViewBinding(ActivityLandDeliveryFinishedTaskList target, View source) {
        this.target = target;
        target.rcvTaskFinished = Utils.findRequiredViewAsType(source, R.id.rcv_task_finished, "field 'rcvTaskFinished'", RecyclerView.class);
        // Fails with an error naming the field if the id is missing or the view is not a
        // SmartRefreshLayout.
        target.srlTaskFinished = Utils.findRequiredViewAsType(source, R.id.srl_task_finished, "field 'srlTaskFinished'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLandDeliveryFinishedTaskList target = this.target;
        // After the first unbind target is null, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rcvTaskFinished = null;
        target.srlTaskFinished = null;
    }
}
