/*
 * Binds the views and listeners of ActivityResidentMain to its layout. inject looks up each view
 * by resource id through the finder, casts it and stores it in the matching field of the target.
 * It then attaches listeners that forward clicks, long clicks and check changes to the target's
 * methods. reset sets the same fields back to null and does not touch the views, so any listeners
 * stay attached. The description string passed with each lookup names the field and methods that
 * depend on that id.
 */
package com.velvafen.mobile.android.activity.resident;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityResidentMain$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.activity.resident.ActivityResidentMain target, Object source) {
        // In ButterKnife, a required view that is missing from the layout raises an error that
        // quotes this description, so the text names the field that needed it.
        target.progressBar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        android.view.View view;
        // One lookup serves a field and two listeners, so the local view variable is reused for
        // each id that carries more than one binding.
        view = finder.findRequiredView(source, R.id.id_camera, "field 'tvModelCamera', method 'camera', and method 'ChooseCameraModel'");
        target.tvModelCamera = (android.widget.TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View p0) {
                target.camera();
            }
        });
        // The target's result is returned unchanged; ChooseCameraModel returns true, which
        // consumes the long press so no click follows it.
        view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View p0) {
                return target.ChooseCameraModel();
            }
        });
        target.unCompleteOrderTipView = finder.findRequiredView(source, R.id.uncomplete_order_tip_view, "field 'unCompleteOrderTipView'");
        target.tvSingleModel = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_single_model_text, "field 'tvSingleModel'");
        target.llaySwitchMerchant = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llay_switch_merchant, "field 'llaySwitchMerchant'");
        view = finder.findRequiredView(source, R.id.tb_switch_merchant, "field 'tbSwitchMerchant' and method 'onSwitcherCheckChanged'");
        target.tbSwitchMerchant = (android.widget.ToggleButton) view;
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
                target.onSwitcherCheckChanged(p0, p1);
            }
        });
        target.llayMerchantGroup = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llay_merchant_group, "field 'llayMerchantGroup'");
        view = finder.findRequiredView(source, R.id.tv_current_resident_merchant, "field 'tvCurrentResidentMerchant' and method 'clear'");
        target.tvCurrentResidentMerchant = (android.widget.TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View p0) {
                target.clear();
            }
        });
        // orders_fl binds only a method and sets no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.orders_fl, "method 'orderNum'");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View p0) {
                target.orderNum();
            }
        });
    }

    /**
     * Only fields assigned in inject are nulled, so the activity stops referencing views after
     * teardown.
     */
    public static void reset(com.velvafen.mobile.android.activity.resident.ActivityResidentMain target) {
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
