package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentOrderDetailPickup$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class ActivityResidentOrderDetailPickup_ViewBinding implements Unbinder {
    private ActivityResidentOrderDetailPickup target;

    public ActivityResidentOrderDetailPickup_ViewBinding(final ActivityResidentOrderDetailPickup target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.operation_tv, "field 'operationTV'");
        target.operationTV = Utils.castView(view, R.id.operation_tv, "field 'operationTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.pickup();
            }
        });
        view = Utils.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = Utils.castView(view, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ActivityResidentOrderDetailPickup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.operationTV = null;
        target.pager = null;
    }
}
