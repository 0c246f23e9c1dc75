package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentOrderListPai$PaiOrderHolder$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class FragmentOrderListPai$PaiOrderHolder_ViewBinding implements Unbinder {
    private FragmentOrderListPai.PaiOrderHolder target;

    public FragmentOrderListPai$PaiOrderHolder_ViewBinding(final FragmentOrderListPai.PaiOrderHolder target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_order_pai_number, "field 'tvNumber'");
        target.tvNumber = Utils.castView(view, R.id.tv_order_pai_number, "field 'tvNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_pai_selected, "field 'ivSelected'");
        target.ivSelected = Utils.castView(view, R.id.iv_pai_selected, "field 'ivSelected'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_pai_order_address, "field 'tvOrderAddress'");
        target.tvOrderAddress = Utils.castView(view, R.id.tv_pai_order_address, "field 'tvOrderAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pa_order_phone, "field 'tvPhone'");
        target.tvPhone = Utils.castView(view, R.id.tv_pa_order_phone, "field 'tvPhone'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentOrderListPai.PaiOrderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvNumber = null;
        target.ivSelected = null;
        target.tvOrderAddress = null;
        target.tvPhone = null;
    }
}
