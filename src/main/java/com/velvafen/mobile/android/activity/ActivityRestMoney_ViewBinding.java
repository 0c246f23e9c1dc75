package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityRestMoney$$ViewInjector (ButterKnife 6), which the served ButterKnife 10
 * does not read: the five texts and the recharge and cash-out clicks.
 */
public class ActivityRestMoney_ViewBinding implements Unbinder {
    private ActivityRestMoney target;

    public ActivityRestMoney_ViewBinding(final ActivityRestMoney target, View source) {
        this.target = target;
        View view;
        target.allMoney = Utils.findRequiredViewAsType(source, R.id.id_all_money, "field 'allMoney'", TextView.class);
        target.freezeMoney = Utils.findRequiredViewAsType(source, R.id.id_freeze_money, "field 'freezeMoney'", TextView.class);
        target.availableMoney = Utils.findRequiredViewAsType(source, R.id.id_available_money, "field 'availableMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_rest_recharge, "field 'reCharge' and method 'restMoney'");
        target.reCharge = Utils.castView(view, R.id.id_rest_recharge, "field 'reCharge'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.restMoney();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_rest_cashout, "field 'cashOut' and method 'freezeMoney'");
        target.cashOut = Utils.castView(view, R.id.id_rest_cashout, "field 'cashOut'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.freezeMoney();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityRestMoney target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.allMoney = null;
        target.freezeMoney = null;
        target.availableMoney = null;
        target.reCharge = null;
        target.cashOut = null;
    }
}
