/*
 * Wires the pickup activity's views: inject finds the operation text view and the pager in source,
 * stores them in the target's fields, and makes a click on the operation view call
 * target.pickup(); reset sets both fields back to null.
 */
package com.velvafen.mobile.android.activity.resident;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityResidentOrderDetailPickup$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.activity.resident.ActivityResidentOrderDetailPickup target, Object source) {
        View view1 = finder.findRequiredView(source, R.id.operation_tv, "field 'operationTV' and method 'pickup'");
        target.operationTV = (TextView) view1;
        view1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                target.pickup();
            }
        });
        target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    }

    public static void reset(ActivityResidentOrderDetailPickup target) {
        target.operationTV = null;
        target.pager = null;
    }
}
