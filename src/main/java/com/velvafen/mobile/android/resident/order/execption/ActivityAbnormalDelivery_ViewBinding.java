/*
 * Connects the abnormal delivery screen's views to its activity: it assigns the RecyclerView and
 * the save TextView and routes save taps to onSaveClick. The views are required, so the lookup
 * fails at once if the layout lacks either id. unbind clears everything and may run only once.
 */
package com.velvafen.mobile.android.resident.order.execption;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAbnormalDelivery_ViewBinding implements Unbinder {
    private ActivityAbnormalDelivery target;

    private View saveView;

    @UiThread
    public ActivityAbnormalDelivery_ViewBinding(final ActivityAbnormalDelivery target, View source) {
        this.target = target;

        View view;
        // Assigns the RecyclerView only; it gets no click handler because row taps go through the
        // adapter's listener.
        target.rcAbnormalDelivery = Utils.findRequiredViewAsType(source, R.id.rc_abnormal_delivery, "field 'rcAbnormalDelivery'", RecyclerView.class);
        // The save view is looked up once and used for both the tvAbnormalSave field and the
        // onSaveClick handler.
        view = Utils.findRequiredView(source, R.id.tv_abnormal_save, "field 'tvAbnormalSave' and method 'onSaveClick'");
        target.tvAbnormalSave = Utils.castView(view, R.id.tv_abnormal_save, "field 'tvAbnormalSave'", TextView.class);
        // Kept only so that unbind can detach the click listener.
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAbnormalDelivery target = this.target;
        // A null target marks bindings already cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcAbnormalDelivery = null;
        target.tvAbnormalSave = null;

        saveView.setOnClickListener(null);
        saveView = null;
    }
}
