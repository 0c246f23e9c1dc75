/*
 * Connects ActivityAbnormalDelivery's layout to its list and save-button fields. Save clicks are
 * forwarded to onSaveClick through a debouncing listener, which ignores a repeat click that
 * arrives before the first one is handled. saveView is kept only so that unbind can remove that
 * listener.
 */
package com.velvafen.mobile.resident.order.execption;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.resident.R;

public class ActivityAbnormalDelivery_ViewBinding implements Unbinder {
    public ActivityAbnormalDelivery target;
    public View saveView;

    public ActivityAbnormalDelivery_ViewBinding(final ActivityAbnormalDelivery target, View source) {
        this.target = target;
        target.rcAbnormalDelivery = Utils.findRequiredViewAsType(source, R.id.rc_abnormal_delivery, "field 'rcAbnormalDelivery'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_abnormal_save, "field 'tvAbnormalSave' and method 'onSaveClick'");
        target.tvAbnormalSave = Utils.castView(view, R.id.tv_abnormal_save, "field 'tvAbnormalSave'", TextView.class);
        this.saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityAbnormalDelivery target = this.target;
        // A second unbind throws rather than clearing references that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rcAbnormalDelivery = null;
        target.tvAbnormalSave = null;
        // Clearing the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        this.saveView.setOnClickListener(null);
        this.saveView = null;
    }
}
