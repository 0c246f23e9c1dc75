/*
 * Binds the two @BindView fields of ActivityTaskFinished to views in a layout and clears them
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

public class ActivityTaskFinished_ViewBinding implements Unbinder {
    public ActivityTaskFinished target;

    public ActivityTaskFinished_ViewBinding(ActivityTaskFinished target2, View view) {
        this.target = target2;
        target2.rcvTaskFinished = Utils.findRequiredViewAsType(view, R.id.rcv_task_finished, "field 'rcvTaskFinished'", RecyclerView.class);
        target2.srlTaskFinished = Utils.findRequiredViewAsType(view, R.id.srl_task_finished, "field 'srlTaskFinished'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ActivityTaskFinished target2 = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.rcvTaskFinished = null;
        target2.srlTaskFinished = null;
    }
}
