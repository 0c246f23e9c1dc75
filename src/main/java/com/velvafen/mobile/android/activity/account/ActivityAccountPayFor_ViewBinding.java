/*
 * Connects ActivityAccountPayFor's fields to views found under source and wires the pay button's
 * click, then undoes both in unbind. Every lookup is required, so a missing id or a wrong view
 * type fails here in the constructor instead of later. The button view is also kept in
 * goToPayView, so unbind can clear its listener after the target fields are nulled.
 */
package com.velvafen.mobile.android.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAccountPayFor_ViewBinding implements Unbinder {
  private ActivityAccountPayFor target;

  private View goToPayView;

  @UiThread
  public ActivityAccountPayFor_ViewBinding(final ActivityAccountPayFor target, View source) {
    this.target = target;

    View view;
    target.txtPayforValue = Utils.findRequiredViewAsType(source, R.id.txt_payfor_value, "field 'txtPayforValue'", TextView.class);
    // The description names both the field and the goToPay method because this one view is both;
    // the ViewInjector built below is its click listener.
    view = Utils.findRequiredView(source, R.id.go_to_pay_btn, "field 'goToPayBtn' and method 'goToPay'");
    target.goToPayBtn = Utils.castView(view, R.id.go_to_pay_btn, "field 'goToPayBtn'", Button.class);
    goToPayView = view;
    view.setOnClickListener(new ViewInjector(this, target));
    target.accountWay = Utils.findRequiredViewAsType(source, R.id.account_way, "field 'accountWay'", RadioButton.class);
    target.alipayWay = Utils.findRequiredViewAsType(source, R.id.alipay_way, "field 'alipayWay'", RadioButton.class);
    target.wxpayWay = Utils.findRequiredViewAsType(source, R.id.wxpay_way, "field 'wxpayWay'", RadioButton.class);
    target.jdPayWay = Utils.findRequiredViewAsType(source, R.id.jd_pay_way, "field 'jdPayWay'", RadioButton.class);
    target.payWayGroup = Utils.findRequiredViewAsType(source, R.id.pay_way_group, "field 'payWayGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAccountPayFor target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPayforValue = null;
    target.goToPayBtn = null;
    target.accountWay = null;
    target.alipayWay = null;
    target.wxpayWay = null;
    target.jdPayWay = null;
    target.payWayGroup = null;

    goToPayView.setOnClickListener(null);
    goToPayView = null;
  }
}
