/*
 * Connects OrderFilterFragment's three view fields and its reset and confirm click handlers to the
 * views in the source layout, and detaches them again in unbind. References to the two clickable
 * views are kept here so their listeners can still be removed after the fragment's fields are
 * cleared. A second unbind call throws.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderFilterFragment_ViewBinding implements Unbinder {
    private OrderFilterFragment target;

    private View resetView;
    private View confirmView;

    @UiThread
    public OrderFilterFragment_ViewBinding(final OrderFilterFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail immediately when an id is missing from the layout.
        target.rvOrderFilter = Utils.findRequiredViewAsType(source, R.id.rv_order_filter, "field 'rvOrderFilter'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onResetClick'");
        target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
        resetView = view;
        // Debouncing listeners forward each click to the fragment's handler and suppress a second
        // tap that arrives before the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetClick();

            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFilterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call hit the exception above.
        this.target = null;

        target.rvOrderFilter = null;
        target.tvReset = null;
        target.tvConfirm = null;

        resetView.setOnClickListener(null);
        resetView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
