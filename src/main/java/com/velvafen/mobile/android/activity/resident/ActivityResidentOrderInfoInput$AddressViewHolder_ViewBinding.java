package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentOrderInfoInput$AddressViewHolder$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class ActivityResidentOrderInfoInput$AddressViewHolder_ViewBinding implements Unbinder {
    private ActivityResidentOrderInfoInput.AddressViewHolder target;

    public ActivityResidentOrderInfoInput$AddressViewHolder_ViewBinding(final ActivityResidentOrderInfoInput.AddressViewHolder target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
        target.lineView = view;
        view = Utils.findRequiredView(source, R.id.icon_iv, "field 'iconIV'");
        target.iconIV = Utils.castView(view, R.id.icon_iv, "field 'iconIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.address_name_tv, "field 'addressNameTV'");
        target.addressNameTV = Utils.castView(view, R.id.address_name_tv, "field 'addressNameTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.address_desc_tv, "field 'addressDescTV'");
        target.addressDescTV = Utils.castView(view, R.id.address_desc_tv, "field 'addressDescTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityResidentOrderInfoInput.AddressViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.lineView = null;
        target.iconIV = null;
        target.addressNameTV = null;
        target.addressDescTV = null;
    }
}
