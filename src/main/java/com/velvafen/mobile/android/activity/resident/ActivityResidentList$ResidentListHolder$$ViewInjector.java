/*
 * Fills one resident-list row holder with its period text, shop text and enter button, and routes
 * taps on that button to onEnterClick; reset nulls the three fields again. The holder's update
 * writes into all three and its click handler reads the button's row state, so the fields must be
 * bound before any row is filled.
 */
package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityResidentList$ResidentListHolder$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final ActivityResidentList.ResidentListHolder target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.tv_resident_period, "field 'resientPeriod'");
        target.resientPeriod = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_shops, "field 'tvShops'");
        target.tvShops = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_enter_resident, "field 'btnResident' and method 'onEnterClick'");
        target.btnResident = (Button) view;
        // The listener keeps target, so each tap reaches the holder that update last refilled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onEnterClick();
            }
        });
    }

    public static void reset(ActivityResidentList.ResidentListHolder target) {

        target.resientPeriod = null;
        target.tvShops = null;
        target.btnResident = null;
    }
}
