/*
 * Binds rcv_task_finished and srl_task_finished into the fields of ActivityTaskFinished. The
 * constructor fails when either view is missing or of the wrong type, and unbind nulls both fields
 * and throws IllegalStateException if called a second time.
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

public class ActivityTaskFinished_ViewBinding implements Unbinder {
    private ActivityTaskFinished target;

    @UiThread
    public ActivityTaskFinished_ViewBinding(ActivityTaskFinished target, View source) {
        this.target = target;
        // The quoted field name is used only in the error message for a missing or mistyped view.
        target.rcvTaskFinished = Utils.findRequiredViewAsType(source, R.id.rcv_task_finished, "field 'rcvTaskFinished'", RecyclerView.class);
        target.srlTaskFinished = Utils.findRequiredViewAsType(source, R.id.srl_task_finished, "field 'srlTaskFinished'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared first while the old activity's fields are
        // still reachable.
        ActivityTaskFinished target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rcvTaskFinished = null;
        target.srlTaskFinished = null;
    }
}
