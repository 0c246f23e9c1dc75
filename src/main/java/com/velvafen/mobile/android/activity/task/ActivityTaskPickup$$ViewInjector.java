/*
 * Hooks three required views in the source to methods on the pickup screen: the supplier route,
 * receiver route and operation buttons. Each click is forwarded to the matching method on target.
 * reset is empty because inject stores no view references on target.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ActivityTaskPickup$$ViewInjector {
    public static void inject(Finder finder, final com.velvafen.mobile.android.activity.task.ActivityTaskPickup target, Object source) {
        ((android.view.View)finder.findRequiredView(source, 2131231026, "method \'supplierRoute\'")).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0
                ) {
                    target.supplierRoute();
                }
            });
        ((android.view.View)finder.findRequiredView(source, 2131231029, "method \'receiverRoute\'")).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0
                ) {
                    target.receiverRoute();
                }
            });
        ((android.view.View)finder.findRequiredView(source, 2131230958, "method \'operationBtn\'")).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0
                ) {
                    target.operationBtn();
                }
            });
    }

    public static void reset(com.velvafen.mobile.android.activity.task.ActivityTaskPickup target) {
    }
}
