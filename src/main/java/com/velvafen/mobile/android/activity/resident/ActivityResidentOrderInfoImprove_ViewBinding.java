package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentOrderInfoImprove$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class ActivityResidentOrderInfoImprove_ViewBinding implements Unbinder {
    private ActivityResidentOrderInfoImprove target;

    public ActivityResidentOrderInfoImprove_ViewBinding(final ActivityResidentOrderInfoImprove target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.phone_tv, "field 'phoneTV'");
        target.phoneTV = Utils.castView(view, R.id.phone_tv, "field 'phoneTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_edit_tv, "field 'phoneEditTV'");
        target.phoneEditTV = Utils.castView(view, R.id.phone_edit_tv, "field 'phoneEditTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.price_tv, "field 'priceTV'");
        target.priceTV = Utils.castView(view, R.id.price_tv, "field 'priceTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickPrice();
            }
        });
        view = Utils.findRequiredView(source, R.id.price_edit_tv, "field 'priceEditTV'");
        target.priceEditTV = Utils.castView(view, R.id.price_edit_tv, "field 'priceEditTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickPrice();
            }
        });
        view = Utils.findRequiredView(source, R.id.address_tv, "field 'addressTV'");
        target.addressTV = Utils.castView(view, R.id.address_tv, "field 'addressTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.address_edit_tv, "field 'addressEditTV'");
        target.addressEditTV = Utils.castView(view, R.id.address_edit_tv, "field 'addressEditTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.address_detail_tv, "field 'addressDetailTV'");
        target.addressDetailTV = Utils.castView(view, R.id.address_detail_tv, "field 'addressDetailTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickAddressDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_tv, "method");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickOk();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_tv, "method");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityResidentOrderInfoImprove target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.phoneTV = null;
        target.phoneEditTV = null;
        target.priceTV = null;
        target.priceEditTV = null;
        target.addressTV = null;
        target.addressEditTV = null;
        target.addressDetailTV = null;
    }
}
