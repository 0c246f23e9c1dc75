/*
 * Connects OrderFilterFragment's fields and click handlers to views in its layout. The constructor
 * looks up the list, reset and confirm views by id and fails if one is missing or has the wrong
 * type. It then routes clicks on reset and confirm through debouncing listeners to onResetClick
 * and onConfirmClick. unbind reverses all of this and may run only once.
 */
package com.velvafen.mobile.android.home.ordersetting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderFilterFragment_ViewBinding implements Unbinder {
    private OrderFilterFragment target;

    /**
     * Kept so unbind can remove the click listeners set on these views.
     */
    private View view2131297684;
    private View view2131297694;

    @UiThread
    public OrderFilterFragment_ViewBinding(final OrderFilterFragment target, View source) {
        this.target = target;

        View view;
        target.rvOrderFilter = Utils.findRequiredViewAsType(source, R.id.rv_order_filter, "field 'rvOrderFilter'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onResetClick'");
        target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
        view2131297684 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // on the main thread, so a double tap does not reset or submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view2131297694 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFilterFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOrderFilter = null;
        target.tvReset = null;
        target.tvConfirm = null;

        view2131297684.setOnClickListener(null);
        view2131297684 = null;
        view2131297694.setOnClickListener(null);
        view2131297694 = null;
    }
}
