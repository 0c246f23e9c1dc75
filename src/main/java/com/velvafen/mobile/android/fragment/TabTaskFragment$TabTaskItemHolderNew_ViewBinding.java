package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;

/**
 * Written by hand from TabTaskFragment$TabTaskItemHolderNew$$ViewInjector (ButterKnife 6), which the
 * served ButterKnife 10 does not read: the six row views, and the accept button's click.
 */
public class TabTaskFragment$TabTaskItemHolderNew_ViewBinding implements Unbinder {
    private TabTaskFragment.TabTaskItemHolderNew target;

    private View viewAccept;

    public TabTaskFragment$TabTaskItemHolderNew_ViewBinding(final TabTaskFragment.TabTaskItemHolderNew target, View source) {
        this.target = target;
        target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvIncomeTip = Utils.findRequiredViewAsType(source, R.id.income_tip_tv, "field 'tvIncomeTip'", TextView.class);
        target.tvtTimeLimit = Utils.findRequiredViewAsType(source, R.id.dispatch_desc_tv, "field 'tvtTimeLimit'", TextView.class);
        target.acceptTv = Utils.findRequiredViewAsType(source, R.id.accept_tv, "field 'acceptTv'", TextView.class);
        target.space = Utils.findRequiredView(source, R.id.space, "field 'space'");
        View view = Utils.findRequiredView(source, R.id.btn_accept, "method 'clickTakeOrder'");
        viewAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTakeOrder();
            }
        });
    }

    @Override
    public void unbind() {
        TabTaskFragment.TabTaskItemHolderNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.vpOrders = null;
        target.tvIncome = null;
        target.tvIncomeTip = null;
        target.tvtTimeLimit = null;
        target.acceptTv = null;
        target.space = null;
        viewAccept.setOnClickListener(null);
        viewAccept = null;
    }
}
