/*
 * Binds ActivityRestMoney's five text views and two click handlers from a layout source. inject
 * looks up each id with findRequiredView, casts the view to TextView and stores it on the target.
 * reset clears the same fields so the views can be released.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityRestMoney$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.activity.ActivityRestMoney target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_all_money, "field 'allMoney'");
    target.allMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.id_freeze_money, "field 'freezeMoney'");
    target.freezeMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.id_available_money, "field 'availableMoney'");
    target.availableMoney = (android.widget.TextView) view;
    // The recharge and cash-out views are both stored as fields and given listeners. The listeners
    // forward to restMoney and freezeMoney, so those two activity methods must stay public or
    // package-visible and take no arguments.
    view = finder.findRequiredView(source, R.id.id_rest_recharge, "field 'reCharge' and method 'restMoney'");
    target.reCharge = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.restMoney();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rest_cashout, "field 'cashOut' and method 'freezeMoney'");
    target.cashOut = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.freezeMoney();
        }
      });
  }
  /**
   * Only the field references are nulled here. The click listeners set in inject stay attached to
   * the views themselves.
   */
  public static void reset(com.velvafen.mobile.android.activity.ActivityRestMoney target) {
    target.allMoney = null;
    target.freezeMoney = null;
    target.availableMoney = null;
    target.reCharge = null;
    target.cashOut = null;
  }
}
