/*
 * Binds the abnormal delivery screen. It finds the recycler view and the save text view by id in
 * the source view and assigns both to the activity. Debounced clicks on the save view are routed
 * to onSaveClick. The save view is kept here so unbind can clear the activity's fields and detach
 * the listener, and unbind works only once.
 */
package com.velvafen.mobile.delivery.resident.order.execption;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityAbnormalDelivery_ViewBinding implements Unbinder {

    private ActivityAbnormalDelivery target;

    private View saveView;

    public ActivityAbnormalDelivery_ViewBinding(final ActivityAbnormalDelivery target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or is not a RecyclerView. The
        // activity's setup can therefore assume the field is non-null.
        target.rcAbnormalDelivery = Utils.findRequiredViewAsType(source, R.id.rc_abnormal_delivery, "field 'rcAbnormalDelivery'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_abnormal_save, "field 'tvAbnormalSave' and method 'onSaveClick'");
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the activity's fields are. Calling unbind a second time
        // then hits the IllegalStateException above rather than a null view.
        this.target = null;

        target.rcAbnormalDelivery = null;
        target.tvAbnormalSave = null;

        this.saveView.setOnClickListener(null);
        this.saveView = null;
    }
}
