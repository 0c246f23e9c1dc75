/*
 * Binds the two @BindView fields of ActivityTaskReturning to views in a layout and clears them
 * again. The constructor looks each view up by id and type and fails when one is missing or of
 * another type. unbind nulls both fields and the target.
 */
package com.velvafen.mobile.delivery.order.mytask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityTaskReturning_ViewBinding implements Unbinder {
    public ActivityTaskReturning target;

    public ActivityTaskReturning_ViewBinding(ActivityTaskReturning target2, View source) {
        this.target = target2;
        target2.rcvTaskReturning = Utils.findRequiredViewAsType(source, R.id.rcv_task_returning, "field 'rcvTaskReturning'", RecyclerView.class);
        target2.srlTaskReturning = Utils.findRequiredViewAsType(source, R.id.srl_task_returning, "field 'srlTaskReturning'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ActivityTaskReturning target2 = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.rcvTaskReturning = null;
        target2.srlTaskReturning = null;
    }
}
