/*
 * Connects the reason editor's views to its activity: it assigns the RecyclerView field and routes
 * taps on the confirm view to onAbnormalSureClick. Both views are required, so the lookup fails at
 * once if the layout lacks either id. unbind releases the field and the listener, and it may run
 * only once.
 */
package com.velvafen.mobile.android.resident.order.execption;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityEditAbnormalProduct_ViewBinding implements Unbinder {
    private ActivityEditAbnormalProduct target;

    private View sureView;

    @UiThread
    public ActivityEditAbnormalProduct_ViewBinding(final ActivityEditAbnormalProduct target,
            View source) {
        this.target = target;

        View view;
        target.rcAbnormalReaons = Utils.findRequiredViewAsType(source, R.id.rc_abnormal_reasons,
                "field 'rcAbnormalReaons'", RecyclerView.class);
        // The confirm view has no field in the activity; it is looked up only to attach the click
        // handler.
        view = Utils.findRequiredView(source, R.id.tv_abnormal_sure, "method "
                + "'onAbnormalSureClick'");
        sureView = view;
        // The debouncing listener keeps a fast double tap from asking the presenter to confirm
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAbnormalSureClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityEditAbnormalProduct target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcAbnormalReaons = null;

        sureView.setOnClickListener(null);
        sureView = null;
    }
}
