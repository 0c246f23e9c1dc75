/*
 * Connects OrderDetailCargoList's annotated fields to the views of its inflated layout and routes
 * clicks on the expand text to expendOrder. The constructor looks up each ID in source and fails
 * at once if a view is missing or has the wrong type. It also keeps the clicked view so unbind can
 * detach its listener. unbind nulls every field and may run only once per binding.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderDetailCargoList_ViewBinding implements Unbinder {
    private OrderDetailCargoList target;

    /**
     * Holds the view that carries the click listener. It is kept only so unbind can remove that
     * listener.
     */
    private View view2131756151;

    @UiThread
    public OrderDetailCargoList_ViewBinding(OrderDetailCargoList target) {
        // The target is also the source here, because OrderDetailCargoList inflates its layout
        // into itself.
        this(target, target);
    }

    @UiThread
    public OrderDetailCargoList_ViewBinding(final OrderDetailCargoList target, View source) {
        this.target = target;

        View view;
        target.orderMarkTv = Utils.findRequiredViewAsType(source, R.id.order_detail_mark, "field 'orderMarkTv'", TextView.class);
        target.orderWeightTv = Utils.findRequiredViewAsType(source, R.id.order_detail_weight, "field 'orderWeightTv'", TextView.class);
        target.cargoList = Utils.findRequiredViewAsType(source, R.id.order_detail_cargo, "field 'cargoList'", LinearLayout.class);
        // One view serves both the expandCargos field and the click handler. It is fetched untyped
        // first and cast afterwards, and the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.expend_order_detail_tv, "field 'expandCargos' and method 'expendOrder'");
        target.expandCargos = Utils.castView(view, R.id.expend_order_detail_tv, "field 'expandCargos'", TextView.class);
        view2131756151 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has moved past
        // the current one, so a fast double tap does not toggle the list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.expendOrder();
            }
        });
        target.cargoContainer = Utils.findRequiredViewAsType(source, R.id.order_detail_cargo_container, "field 'cargoContainer'", LinearLayout.class);
        target.orderValueTv = Utils.findRequiredViewAsType(source, R.id.order_detail_value, "field 'orderValueTv'", TextView.class);
        target.markLl = Utils.findRequiredViewAsType(source, R.id.order_detail_mark_ll, "field 'markLl'", LinearLayout.class);
        target.valueLl = Utils.findRequiredViewAsType(source, R.id.order_detail_value_ll, "field 'valueLl'", LinearLayout.class);
        target.weightLl = Utils.findRequiredViewAsType(source, R.id.order_detail_weight_ll, "field 'weightLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailCargoList target = this.target;
        // A second call throws here instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderMarkTv = null;
        target.orderWeightTv = null;
        target.cargoList = null;
        target.expandCargos = null;
        target.cargoContainer = null;
        target.orderValueTv = null;
        target.markLl = null;
        target.valueLl = null;
        target.weightLl = null;

        // Removing the listener drops its reference to the target, so the view no longer calls
        // into a released OrderDetailCargoList.
        view2131756151.setOnClickListener(null);
        view2131756151 = null;

    }
}
