/*
 * Butter Knife binding for the undeliverable-task screen. The constructor finds the list and the
 * refresh layout in the inflated view and stores them in the activity's fields, and unbind clears
 * those fields. The stored target is cleared first, so a second unbind is detected and rejected.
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

public class ActivityLandDeliveryReturnTaskList_ViewBinding implements Unbinder {

    private ActivityLandDeliveryReturnTaskList target;

    @UiThread
    public ActivityLandDeliveryReturnTaskList_ViewBinding(ActivityLandDeliveryReturnTaskList target, View source) {
        this.target = target;
        // Fails with an error naming the field if the id is missing or the view is not a
        // SmartRefreshLayout.
        target.rcvTaskReturning = Utils.findRequiredViewAsType(source, R.id.rcv_task_returning, "field 'rcvTaskReturning'", RecyclerView.class);
        target.srlTaskReturning = Utils.findRequiredViewAsType(source, R.id.srl_task_returning, "field 'srlTaskReturning'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLandDeliveryReturnTaskList target = this.target;
        // After the first unbind target is null, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rcvTaskReturning = null;
        target.srlTaskReturning = null;
    }
}
