/*
 * Connects ActivityEditAbnormalProduct's layout to its reason-list field and forwards confirm
 * clicks to onAbnormalSureClick through a debouncing listener. The confirm view is kept only so
 * that unbind can remove its listener. unbind throws if called twice and nulls the list field.
 */
package com.velvafen.mobile.resident.order.execption;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.resident.R;

public class ActivityEditAbnormalProduct_ViewBinding implements Unbinder {
    public ActivityEditAbnormalProduct target;
    public View sureView;

    public ActivityEditAbnormalProduct_ViewBinding(final ActivityEditAbnormalProduct target, View source) {
        this.target = target;
        target.rcAbnormalReaons = Utils.findRequiredViewAsType(source, R.id.rc_abnormal_reasons, "field 'rcAbnormalReaons'", RecyclerView.class);
        // The confirm view is required but not stored in any activity field, so only its click is
        // bound.
        View view = Utils.findRequiredView(source, R.id.tv_abnormal_sure, "method 'onAbnormalSureClick'");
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rcAbnormalReaons = null;
        this.sureView.setOnClickListener(null);
        this.sureView = null;
    }
}
