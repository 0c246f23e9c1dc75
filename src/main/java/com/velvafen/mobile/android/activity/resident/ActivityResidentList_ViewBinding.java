package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentList$$ViewInjector (ButterKnife 6), which the served ButterKnife 10
 * does not read: the same views and the orders button's click.
 */
public class ActivityResidentList_ViewBinding implements Unbinder {
    private ActivityResidentList target;

    public ActivityResidentList_ViewBinding(final ActivityResidentList target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.btn_resident_orders, "field 'btnResidentOrders' and method 'residentOrders'");
        target.btnResidentOrders = Utils.castView(view, R.id.btn_resident_orders, "field 'btnResidentOrders'", Button.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.residentOrders();
            }
        });
        target.lvResidents = Utils.findRequiredViewAsType(source, R.id.lv_residents, "field 'lvResidents'", ListView.class);
        target.llayNoResident = Utils.findRequiredViewAsType(source, R.id.llay_no_resident, "field 'llayNoResident'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityResidentList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnResidentOrders = null;
        target.lvResidents = null;
        target.llayNoResident = null;
    }
}
