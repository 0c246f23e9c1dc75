/*
 * Binds the abnormal-product edit screen. It assigns the reasons recycler view to the activity and
 * routes debounced clicks on the confirm view to onAbnormalSureClick. unbind clears the field and
 * the listener, and may run only once.
 */
package com.velvafen.mobile.delivery.resident.order.execption;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityEditAbnormalProduct_ViewBinding implements Unbinder {

    private ActivityEditAbnormalProduct target;

    private View sureView;

    public ActivityEditAbnormalProduct_ViewBinding(final ActivityEditAbnormalProduct target,
            View source) {
        this.target = target;

        View view;
        target.rcAbnormalReaons =
                Utils.findRequiredViewAsType(source, R.id.rc_abnormal_reasons, "field 'rcAbnormalReaons'",
                        RecyclerView.class);
        // The confirm view is only wired to a method and is never stored on the activity. This
        // binding keeps it solely so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_abnormal_sure, "method 'onAbnormalSureClick'");
        this.sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAbnormalSureClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityEditAbnormalProduct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind throw instead of touching the null
        // sureView.
        this.target = null;

        target.rcAbnormalReaons = null;

        this.sureView.setOnClickListener(null);
        this.sureView = null;
    }
}
