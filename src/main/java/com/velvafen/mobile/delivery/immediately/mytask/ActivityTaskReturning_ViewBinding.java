/*
 * Connects an ActivityTaskReturning's list and pull-to-refresh fields to views found under a given
 * root view, and clears them again on unbind. Each lookup is required, so the constructor must run
 * after a layout containing both ids is inflated. Unbind may be called only once.
 */
package com.velvafen.mobile.delivery.immediately.mytask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskReturning_ViewBinding implements Unbinder {
    private ActivityTaskReturning target;

    public ActivityTaskReturning_ViewBinding(ActivityTaskReturning target, View source) {
        this.target = target;
        target.rcvTaskReturning = Utils.findRequiredViewAsType(source, R.id.rcv_task_returning, "field 'rcvTaskReturning'", RecyclerView.class);
        target.srlTaskReturning = Utils.findRequiredViewAsType(source, R.id.srl_task_returning, "field 'srlTaskReturning'", SmartRefreshLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ActivityTaskReturning target = this.target;
        if (target == null) {
            // A second unbind reaches this point, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rcvTaskReturning = null;
        target.srlTaskReturning = null;
    }
}
