/*
 * Binds the RecyclerView rcv_task_cancelled and the SmartRefreshLayout srl_task_cancelled into the
 * package-visible fields of ActivityTaskCancelled, and unbind nulls them again. The constructor
 * fails if either id is missing or its view has another type, and a second unbind throws
 * IllegalStateException.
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

public class ActivityTaskCancelled_ViewBinding implements Unbinder {
    private ActivityTaskCancelled target;

    @UiThread
    public ActivityTaskCancelled_ViewBinding(ActivityTaskCancelled target, View source) {
        this.target = target;
        // The quoted text names the field in the error raised when the view is missing or of the
        // wrong type.
        target.rcvTaskCancelled = Utils.findRequiredViewAsType(source, R.id.rcv_task_cancelled, "field 'rcvTaskCancelled'", RecyclerView.class);
        target.srlTaskCancelled = Utils.findRequiredViewAsType(source, R.id.srl_task_cancelled, "field 'srlTaskCancelled'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets this.target be cleared before the activity's view fields are.
        ActivityTaskCancelled target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rcvTaskCancelled = null;
        target.srlTaskCancelled = null;
    }
}
