package com.velvafen.mobile.android.activity.task;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityTaskDelivery$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read:
 * binds the same views and clicks.
 */
public class ActivityTaskDelivery_ViewBinding implements Unbinder {
    private ActivityTaskDelivery target;
    private View view_button_supplier_route;
    private View view_button_receiver_route;
    private View view_button_call_receiver;
    private View view_button_task_processing;

    public ActivityTaskDelivery_ViewBinding(final ActivityTaskDelivery target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.button_call_receiver, "field 'callReceiverBtn' and method 'callReceiver'");
        target.callReceiverBtn = Utils.castView(view, R.id.button_call_receiver, "field 'callReceiverBtn'", Button.class);
        view_button_call_receiver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callReceiver();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_supplier_route, "method 'supplierRoute'");
        view_button_supplier_route = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.supplierRoute();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_receiver_route, "method 'receiverRoute'");
        view_button_receiver_route = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receiverRoute();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_task_processing, "method 'dispatched'");
        view_button_task_processing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dispatched();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityTaskDelivery target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.callReceiverBtn = null;
        view_button_supplier_route.setOnClickListener(null);
        view_button_supplier_route = null;
        view_button_receiver_route.setOnClickListener(null);
        view_button_receiver_route = null;
        view_button_call_receiver.setOnClickListener(null);
        view_button_call_receiver = null;
        view_button_task_processing.setOnClickListener(null);
        view_button_task_processing = null;
    }
}
