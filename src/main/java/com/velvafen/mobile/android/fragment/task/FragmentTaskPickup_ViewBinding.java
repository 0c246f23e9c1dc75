package com.velvafen.mobile.android.fragment.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentTaskPickup$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read:
 * binds the same views and clicks.
 */
public class FragmentTaskPickup_ViewBinding implements Unbinder {
    private FragmentTaskPickup target;
    private View view_tv_route;
    private View view_tv_receiver_route;
    private View view_bt_task_dispatch;

    public FragmentTaskPickup_ViewBinding(final FragmentTaskPickup target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_route, "method 'supplierRoute'");
        view_tv_route = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.supplierRoute();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_receiver_route, "method 'receiverRoute'");
        view_tv_receiver_route = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receiverRoute();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_task_dispatch, "method 'operationBtn'");
        view_bt_task_dispatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.operationBtn();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentTaskPickup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        view_tv_route.setOnClickListener(null);
        view_tv_route = null;
        view_tv_receiver_route.setOnClickListener(null);
        view_tv_receiver_route = null;
        view_bt_task_dispatch.setOnClickListener(null);
        view_bt_task_dispatch = null;
    }
}
