/*
 * Binds rcv_task_returning and srl_task_returning into the fields of ActivityTaskReturning and
 * clears them in unbind. A missing or mistyped view makes the constructor fail, and a second
 * unbind throws IllegalStateException instead of passing silently.
 */
package com.velvafen.mobile.android.immediately.mytask;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskReturning_ViewBinding implements Unbinder {
    private ActivityTaskReturning target;

    @UiThread
    public ActivityTaskReturning_ViewBinding(ActivityTaskReturning target, View source) {
        this.target = target;
        // The quoted string names the field only for the error report.
        target.rcvTaskReturning = Utils.findRequiredViewAsType(source, R.id.rcv_task_returning, "field 'rcvTaskReturning'", RecyclerView.class);
        target.srlTaskReturning = Utils.findRequiredViewAsType(source, R.id.srl_task_returning, "field 'srlTaskReturning'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied first so that this.target can be cleared before the activity's fields are.
        ActivityTaskReturning target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rcvTaskReturning = null;
        target.srlTaskReturning = null;
    }
}
