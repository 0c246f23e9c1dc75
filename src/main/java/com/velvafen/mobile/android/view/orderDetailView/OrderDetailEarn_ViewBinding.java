/*
 * Connects OrderDetailEarn's annotated fields to its layout views and sends clicks on the income
 * row to incomeDetail. The clicked row has no field of its own, so view2131756152 is its only
 * reference and lets unbind clear the listener. unbind nulls the fields and throws if it is called
 * a second time.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderDetailEarn_ViewBinding implements Unbinder {
    private OrderDetailEarn target;

    private View view2131756152;

    @UiThread
    public OrderDetailEarn_ViewBinding(OrderDetailEarn target) {
        // The target is also the source, because OrderDetailEarn inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public OrderDetailEarn_ViewBinding(final OrderDetailEarn target, View source) {
        this.target = target;

        View view;
        target.orderEarn = Utils.findRequiredViewAsType(source, R.id.order_detail_except_income, "field 'orderEarn'", TextView.class);
        target.orderMoneyLock = Utils.findRequiredViewAsType(source, R.id.order_detail_money_lock, "field 'orderMoneyLock'", TextView.class);
        target.orderMoneyLockRl = Utils.findRequiredViewAsType(source, R.id.order_detail_money_lock_rl, "field 'orderMoneyLockRl'", RelativeLayout.class);
        target.exceptionIncomeTipTv = Utils.findRequiredViewAsType(source, R.id.order_detail_except_income_tip, "field 'exceptionIncomeTipTv'", TextView.class);
        target.incomingDetailIv = Utils.findRequiredViewAsType(source, R.id.detail_iv, "field 'incomingDetailIv'", ImageView.class);
        // Looked up untyped because it is used only to attach the listener; the description names
        // the method for the error message.
        view = Utils.findRequiredView(source, R.id.order_detail_except_income_rl, "method 'incomeDetail'");
        view2131756152 = view;
        // Debounced, so clicks arriving before the current one has been handled are dropped and
        // incomeDetail runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.incomeDetail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailEarn target = this.target;
        // Guards against a second unbind once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderEarn = null;
        target.orderMoneyLock = null;
        target.orderMoneyLockRl = null;
        target.exceptionIncomeTipTv = null;
        target.incomingDetailIv = null;

        // Removing the listener drops its reference to the target, so a late click cannot reach a
        // released OrderDetailEarn.
        view2131756152.setOnClickListener(null);
        view2131756152 = null;

    }
}
