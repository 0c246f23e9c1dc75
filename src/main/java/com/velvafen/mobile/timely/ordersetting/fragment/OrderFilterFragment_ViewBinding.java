/*
 * Butter Knife binding for OrderFilterFragment: the constructor finds the list and both buttons in
 * the inflated layout, assigns them to the fragment's fields, and installs debouncing click
 * listeners that forward to onResetClick and onConfirmClick. The clicked views are kept so that
 * unbind can remove those listeners and clear the fields.
 */
package com.velvafen.mobile.timely.ordersetting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class OrderFilterFragment_ViewBinding implements Unbinder {
    public OrderFilterFragment target;

    public View resetView;
    public View confirmView;

    public OrderFilterFragment_ViewBinding(final OrderFilterFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if a view id is missing or has the wrong type, naming the field
        // in the message.
        target.rvOrderFilter = Utils.findRequiredViewAsType(source, R.id.rv_order_filter, "field 'rvOrderFilter'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onResetClick'");
        target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onResetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        OrderFilterFragment target = this.target;
        // A second unbind fails fast instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOrderFilter = null;
        target.tvReset = null;
        target.tvConfirm = null;

        // The listeners are removed as well, since they hold the fragment and would keep it
        // reachable from the views.
        resetView.setOnClickListener(null);
        resetView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
