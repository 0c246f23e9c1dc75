/*
 * Binds the three views of ActivityResidentList's layout to its fields and sends clicks on the
 * orders button to residentOrders; reset nulls the same fields. Each lookup goes through
 * findRequiredView on the given source, so inject needs that source's layout to hold all three
 * ids.
 */
package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityResidentList$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final ActivityResidentList target, Object source) {

        View view;
        // The description names the field and the method, so a missing view can be reported
        // against them.
        view = finder.findRequiredView(source, R.id.btn_resident_orders, "field 'btnResidentOrders' and method 'residentOrders'");
        target.btnResidentOrders = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.residentOrders();
            }
        });

        target.lvResidents = (ListView) finder.findRequiredView(source, R.id.lv_residents, "field 'lvResidents'");
        target.llayNoResident = (LinearLayout) finder.findRequiredView(source, R.id.llay_no_resident, "field 'llayNoResident'");
    }

    /**
     * Leaves no view references in the activity once its views are torn down.
     */
    public static void reset(ActivityResidentList target) {

        target.btnResidentOrders = null;
        target.lvResidents = null;
        target.llayNoResident = null;
    }
}
