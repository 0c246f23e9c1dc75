package com.velvafen.mobile.android.activity.resident;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentList$ResidentMenu$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: the menu's join and leave clicks.
 */
public class ActivityResidentList$ResidentMenu_ViewBinding implements Unbinder {
    private ActivityResidentList.ResidentMenu target;

    public ActivityResidentList$ResidentMenu_ViewBinding(final ActivityResidentList.ResidentMenu target, View source) {
        this.target = target;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onItemClick(clicked);
            }
        };
        Utils.findRequiredView(source, R.id.tv_leave_resident, "method 'onItemClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.tv_join_resident, "method 'onItemClick'").setOnClickListener(click);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
