package com.velvafen.mobile.android.activity.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityTaskPickup$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read:
 * binds the same views and clicks.
 */
public class ActivityTaskPickup_ViewBinding implements Unbinder {
    private ActivityTaskPickup target;
    private View view_operationBtn;
    private View view_supplierRoute;
    private View view_receiverRoute;

    public ActivityTaskPickup_ViewBinding(final ActivityTaskPickup target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.operationBtn, "method 'operationBtn'");
        view_operationBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.operationBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.supplierRoute, "method 'supplierRoute'");
        view_supplierRoute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.supplierRoute();
            }
        });
        view = Utils.findRequiredView(source, R.id.receiverRoute, "method 'receiverRoute'");
        view_receiverRoute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receiverRoute();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityTaskPickup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        view_operationBtn.setOnClickListener(null);
        view_operationBtn = null;
        view_supplierRoute.setOnClickListener(null);
        view_supplierRoute = null;
        view_receiverRoute.setOnClickListener(null);
        view_receiverRoute = null;
    }
}
