/*
 * Binds the views of JDCollectOrdersOperation to its fields by resource id and wires three click
 * targets. The "tv_up" view runs continueFetch, "ll_status" runs watchStatus, and "tv_down" runs
 * back. The constructor must run after the layout is inflated. unbind clears every field and
 * listener and can be called only once.
 */
package com.velvafen.mobile.android.landdelivery.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.RippleSpreadView;

public class JDCollectOrdersOperation_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds null here and throws.
     */
    private JDCollectOrdersOperation target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View tvUpView;
    private View vStatusView;
    private View tvDownView;

    @UiThread
    public JDCollectOrdersOperation_ViewBinding(final JDCollectOrdersOperation target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the quoted text names the
        // field in that error.
        target.vBottom = butterknife.internal.Utils.findRequiredView(source, R.id.ll_bottom, "field 'vBottom'");
        target.tvSuccess = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_success_num, "field 'tvSuccess'", TextView.class);
        target.tvFail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_fail_num, "field 'tvFail'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_up, "field 'tvUp' and method 'continueFetch'");
        target.tvUp = butterknife.internal.Utils.castView(view, R.id.tv_up, "field 'tvUp'", TextView.class);
        tvUpView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // cannot start two fetches.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continueFetch();
            }
        });
        target.vFetching = butterknife.internal.Utils.findRequiredView(source, R.id.ll_fetching, "field 'vFetching'");
        target.vScanFail = butterknife.internal.Utils.findRequiredView(source, R.id.ll_scan_fail, "field 'vScanFail'");
        target.tvWrongMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_wrong_message, "field 'tvWrongMessage'", TextView.class);
        target.rippleSpreadView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rsv_order_status, "field 'rippleSpreadView'", RippleSpreadView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_status, "field 'vStatus' and method 'watchStatus'");
        target.vStatus = view;
        vStatusView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.watchStatus();
            }
        });
        // This view has no field on the target; it is looked up only to attach the back handler.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_down, "method 'back'");
        tvDownView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JDCollectOrdersOperation target = this.target;
        // Guards against clearing twice, which would otherwise null-dereference the saved view
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vBottom = null;
        target.tvSuccess = null;
        target.tvFail = null;
        target.tvUp = null;
        target.vFetching = null;
        target.vScanFail = null;
        target.tvWrongMessage = null;
        target.rippleSpreadView = null;
        target.vStatus = null;

        // The listeners are removed so the anonymous classes stop holding the activity after
        // unbind.
        tvUpView.setOnClickListener(null);
        tvUpView = null;
        vStatusView.setOnClickListener(null);
        vStatusView = null;
        tvDownView.setOnClickListener(null);
        tvDownView = null;
    }
}
