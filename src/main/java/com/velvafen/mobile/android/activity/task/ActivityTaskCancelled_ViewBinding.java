/*
 * Fills an ActivityTaskCancelled's list and refresh-layout fields from its layout and clears them
 * on unbind. No listeners are set, so unbind only nulls fields. Binding fails if either view id is
 * missing or has the wrong type.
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

public class ActivityTaskCancelled_ViewBinding implements Unbinder {
    private ActivityTaskCancelled target;

    @UiThread
    public ActivityTaskCancelled_ViewBinding(ActivityTaskCancelled target, View source) {
        this.target = target;

        target.rcvTaskCancelled = Utils.findRequiredViewAsType(source, R.id.rcv_task_cancelled, "field 'rcvTaskCancelled'", RecyclerView.class);
        target.srlTaskCancelled = Utils.findRequiredViewAsType(source, R.id.srl_task_cancelled, "field 'srlTaskCancelled'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityTaskCancelled target = this.target;
        // target marks the binding as live, so after the first unbind a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvTaskCancelled = null;
        target.srlTaskCancelled = null;
    }
}
