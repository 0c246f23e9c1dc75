/*
 * Binds one task list row's views to a TabTaskItemHolderNew and unbinds them. inject looks up each
 * required view by id in source, casts it to the field's type and stores it, then attaches a click
 * listener to btn_accept that routes to clickTakeOrder. reset nulls the six view fields but leaves
 * the button's listener in place.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;

public class TabTaskFragment$TabTaskItemHolderNew$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.fragment.TabTaskFragment.TabTaskItemHolderNew target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_orders, "field 'vpOrders'");
    target.vpOrders = (RefreshListOrderItemView) view;
    view = finder.findRequiredView(source, R.id.tv_income, "field 'tvIncome'");
    target.tvIncome = (TextView) view;
    view = finder.findRequiredView(source, R.id.income_tip_tv, "field 'tvIncomeTip'");
    target.tvIncomeTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.dispatch_desc_tv, "field 'tvtTimeLimit'");
    target.tvtTimeLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.accept_tv, "field 'acceptTv'");
    target.acceptTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.space, "field 'space'");
    target.space = view;
    // The accept button has no field of its own; it is looked up only to attach the listener. The
    // method name is the description passed for the missing-view error.
    view = finder.findRequiredView(source, R.id.btn_accept, "method 'clickTakeOrder'");
    view.setOnClickListener(new TabTaskFragment$TabTaskItemHolderNew$$ViewInjector$1(target));
  }

  public static void reset(com.velvafen.mobile.android.fragment.TabTaskFragment.TabTaskItemHolderNew target) {
    target.vpOrders = null;
    target.tvIncome = null;
    target.tvIncomeTip = null;
    target.tvtTimeLimit = null;
    target.acceptTv = null;
    target.space = null;
  }
}
