/*
 * Attaches one listener to each of ResidentMenu's two entries, and both pass the tapped view on to
 * onItemClick, which tells them apart by id.
 */
package com.velvafen.mobile.android.activity.resident;

import android.view.View;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityResidentList$ResidentMenu$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final ActivityResidentList.ResidentMenu target, Object source) {

        finder.findRequiredView(source, R.id.tv_leave_resident, "method 'onItemClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onItemClick(p0);
            }
        });
        finder.findRequiredView(source, R.id.tv_join_resident, "method 'onItemClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onItemClick(p0);
            }
        });
    }

    /**
     * Empty because only listeners are attached and no field is bound.
     */
    public static void reset(ActivityResidentList.ResidentMenu target) {
    }
}
