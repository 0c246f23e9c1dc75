package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentList$ResidentListHolder$$ViewInjector (ButterKnife 6), which the
 * served ButterKnife 10 does not read: the shift's views and the start button's click.
 */
public class ActivityResidentList$ResidentListHolder_ViewBinding implements Unbinder {
    private ActivityResidentList.ResidentListHolder target;

    public ActivityResidentList$ResidentListHolder_ViewBinding(final ActivityResidentList.ResidentListHolder target, View source) {
        this.target = target;
        View view;
        target.resientPeriod = Utils.findRequiredViewAsType(source, R.id.tv_resident_period, "field 'resientPeriod'", TextView.class);
        target.tvShops = Utils.findRequiredViewAsType(source, R.id.tv_shops, "field 'tvShops'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_enter_resident, "field 'btnResident' and method 'onEnterClick'");
        target.btnResident = Utils.castView(view, R.id.btn_enter_resident, "field 'btnResident'", Button.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onEnterClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityResidentList.ResidentListHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.resientPeriod = null;
        target.tvShops = null;
        target.btnResident = null;
    }
}
