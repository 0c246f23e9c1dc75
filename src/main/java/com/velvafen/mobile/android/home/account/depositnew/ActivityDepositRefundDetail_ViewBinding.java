/*
 * Connects ActivityDepositRefundDetail's annotated view fields and its click handler to views
 * found under the given layout root. The constructor looks up the refund value, the billing cycle
 * and the refund-ways container by id and casts each one, then wires the tv_refund_certain view to
 * refundCertain through a debouncing listener. unbind may run only once: it clears the target's
 * view fields and the click listener, and a second call throws IllegalStateException.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositRefundDetail_ViewBinding implements Unbinder {
    private ActivityDepositRefundDetail target;
    private View refundCertainView;

    @UiThread
    public ActivityDepositRefundDetail_ViewBinding(final ActivityDepositRefundDetail target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is missing or the view has another type;
        // the quoted name only labels that failure.
        target.tvRefundValue = Utils.findRequiredViewAsType(source, R.id.tv_refund_value, "field 'tvRefundValue'", TextView.class);
        target.tvBillingCycle = Utils.findRequiredViewAsType(source, R.id.tv_billing_cycle, "field 'tvBillingCycle'", TextView.class);
        target.llayRefundWays = Utils.findRequiredViewAsType(source, R.id.llay_refund_ways, "field 'llayRefundWays'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_refund_certain, "method 'refundCertain'");
        refundCertainView = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap does not run
        // refundCertain twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refundCertain();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDepositRefundDetail target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind fail at the check above.
        this.target = null;

        target.tvRefundValue = null;
        target.tvBillingCycle = null;
        target.llayRefundWays = null;

        refundCertainView.setOnClickListener(null);
        refundCertainView = null;
    }
}
