package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentMain$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class ActivityResidentMain_ViewBinding implements Unbinder {
    private ActivityResidentMain target;

    public ActivityResidentMain_ViewBinding(final ActivityResidentMain target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = Utils.castView(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.id_camera, "field 'tvModelCamera'");
        target.tvModelCamera = Utils.castView(view, R.id.id_camera, "field 'tvModelCamera'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.camera();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.ChooseCameraModel();
            }
        });
        view = Utils.findRequiredView(source, R.id.uncomplete_order_tip_view, "field 'unCompleteOrderTipView'");
        target.unCompleteOrderTipView = view;
        view = Utils.findRequiredView(source, R.id.tv_single_model_text, "field 'tvSingleModel'");
        target.tvSingleModel = Utils.castView(view, R.id.tv_single_model_text, "field 'tvSingleModel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llay_switch_merchant, "field 'llaySwitchMerchant'");
        target.llaySwitchMerchant = Utils.castView(view, R.id.llay_switch_merchant, "field 'llaySwitchMerchant'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tb_switch_merchant, "field 'tbSwitchMerchant'");
        target.tbSwitchMerchant = Utils.castView(view, R.id.tb_switch_merchant, "field 'tbSwitchMerchant'", ToggleButton.class);
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
                target.onSwitcherCheckChanged(button, checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llay_merchant_group, "field 'llayMerchantGroup'");
        target.llayMerchantGroup = Utils.castView(view, R.id.llay_merchant_group, "field 'llayMerchantGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_current_resident_merchant, "field 'tvCurrentResidentMerchant'");
        target.tvCurrentResidentMerchant = Utils.castView(view, R.id.tv_current_resident_merchant, "field 'tvCurrentResidentMerchant'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clear();
            }
        });
        view = Utils.findRequiredView(source, R.id.orders_fl, "method");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.orderNum();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityResidentMain target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progressBar = null;
        target.tvModelCamera = null;
        target.unCompleteOrderTipView = null;
        target.tvSingleModel = null;
        target.llaySwitchMerchant = null;
        target.tbSwitchMerchant = null;
        target.llayMerchantGroup = null;
        target.tvCurrentResidentMerchant = null;
    }
}
