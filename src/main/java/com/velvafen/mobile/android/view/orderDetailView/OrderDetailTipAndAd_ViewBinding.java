/*
 * Fills the tip view's tipFL, tipTV and arrowIV fields by id and wires a click on tip_fl to
 * onTipClick. unbind undoes this once: it nulls the fields and removes the click listener, and a
 * second call throws.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderDetailTipAndAd_ViewBinding implements Unbinder {
    private OrderDetailTipAndAd target;

    /**
     * Keeps the clicked view so unbind can remove its listener after target.tipFL has already been
     * nulled.
     */
    private View tipFLView;

    @UiThread
    public OrderDetailTipAndAd_ViewBinding(OrderDetailTipAndAd target) {
        // With this constructor the target view is itself the root that the ids are searched
        // under.
        this(target, target);
    }

    @UiThread
    public OrderDetailTipAndAd_ViewBinding(final OrderDetailTipAndAd target, View source) {
        this.target = target;

        View view;
        // The description string only appears in the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.tip_fl, "field 'tipFL' and method 'onTipClick'");
        target.tipFL = Utils.castView(view, R.id.tip_fl, "field 'tipFL'", FrameLayout.class);
        tipFLView = view;
        // ButterKnife's debouncing listener filters out quick repeated taps before they reach
        // onTipClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTipClick();
            }
        });
        target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
        target.arrowIV = Utils.findRequiredViewAsType(source, R.id.arrow_iv, "field 'arrowIV'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderDetailTipAndAd target = this.target;
        // The target is cleared before the fields, so any later unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipFL = null;
        target.tipTV = null;
        target.arrowIV = null;

        tipFLView.setOnClickListener(null);
        tipFLView = null;
    }
}
