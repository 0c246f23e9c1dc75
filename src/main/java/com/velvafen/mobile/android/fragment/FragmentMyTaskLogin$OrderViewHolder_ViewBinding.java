package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Written by hand from FragmentMyTaskLogin$OrderViewHolder$$ViewInjector (ButterKnife 6), which
 * the served ButterKnife 10 does not read: binds the seven row views of list_item_order.
 */
public class FragmentMyTaskLogin$OrderViewHolder_ViewBinding implements Unbinder {
    private FragmentMyTaskLogin.OrderViewHolder target;

    public FragmentMyTaskLogin$OrderViewHolder_ViewBinding(FragmentMyTaskLogin.OrderViewHolder target, View source) {
        this.target = target;
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
        target.supplierShopNameTV = Utils.findRequiredViewAsType(source, R.id.supplierShopNameTV, "field 'supplierShopNameTV'", TextView.class);
        target.supplierShopAddressTV = Utils.findRequiredViewAsType(source, R.id.supplierShopAddressTV, "field 'supplierShopAddressTV'", TextView.class);
        target.receiverAddressTV = Utils.findRequiredViewAsType(source, R.id.receiverAddressTV, "field 'receiverAddressTV'", TextView.class);
        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.statusIcon, "field 'statusIcon'", ImageView.class);
        target.statusTV = Utils.findRequiredViewAsType(source, R.id.statusTV, "field 'statusTV'", TextView.class);
        target.selectBgFL = Utils.findRequiredViewAsType(source, R.id.selectBgFL, "field 'selectBgFL'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FragmentMyTaskLogin.OrderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flowLayout = null;
        target.supplierShopNameTV = null;
        target.supplierShopAddressTV = null;
        target.receiverAddressTV = null;
        target.statusIcon = null;
        target.statusTV = null;
        target.selectBgFL = null;
    }
}
