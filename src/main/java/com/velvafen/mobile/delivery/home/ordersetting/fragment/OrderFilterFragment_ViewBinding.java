/*
 * Connects OrderFilterFragment to its layout. The constructor finds the required views by id,
 * stores them in the fragment's fields, and attaches debounced click listeners that call
 * onResetClick and onConfirmClick. unbind undoes this by nulling those fields and detaching the
 * listeners, and it may be called only once.
 */
package com.velvafen.mobile.delivery.home.ordersetting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class OrderFilterFragment_ViewBinding implements Unbinder {

    private OrderFilterFragment target;

    public OrderFilterFragment_ViewBinding(final OrderFilterFragment target, View source) {
        this.target = target;
        target.rvOrderFilter = Utils.findRequiredViewAsType(source, R.id.rv_order_filter, "field 'rvOrderFilter'", RecyclerView.class);

        // This lookup is required: a missing id fails at once with a message naming the field and
        // method.
        View tvReset = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onResetClick'");
        target.tvReset = Utils.castView(tvReset, R.id.tv_reset, "field 'tvReset'", TextView.class);
        // Kept so unbind can detach the listener after the fragment's own field has been cleared.
        resetView = tvReset;
        tvReset.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onResetClick();
            }
        });

        View tvConfirm = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
        target.tvConfirm = Utils.castView(tvConfirm, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = tvConfirm;
        tvConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        OrderFilterFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvOrderFilter = null;
        target.tvReset = null;
        target.tvConfirm = null;

        resetView.setOnClickListener(null);
        resetView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }

    private View resetView;
    private View confirmView;
}
