/*
 * Finds the reason list view of ActivityAbnormalContent in the given root and assigns it, then
 * releases it in unbind. findRequiredViewAsType fails if the id is absent or has the wrong type,
 * and a second unbind throws IllegalStateException because the first call clears target.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAbnormalContent_ViewBinding implements Unbinder {
    private ActivityAbnormalContent target;

    @UiThread
    public ActivityAbnormalContent_ViewBinding(ActivityAbnormalContent target, View source) {
        this.target = target;

        target.rvAbnormalContent = Utils.findRequiredViewAsType(source, R.id.rv_abnormal_content, "field 'rvAbnormalContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAbnormalContent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAbnormalContent = null;
    }
}
