/*
 * Binds ActivitySmsSetting's price text, switch and template list to views in source, and forwards
 * the switch's checked changes to onCheckedChange. The switch view is also kept here so unbind can
 * remove its listener after clearing the activity's fields. A second call to unbind throws.
 */
package com.velvafen.mobile.android.home.fivestar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySmsSetting_ViewBinding implements Unbinder {
    private ActivitySmsSetting target;
    private View openSwitchView;

    @UiThread
    public ActivitySmsSetting_ViewBinding(final ActivitySmsSetting target, View source) {
        this.target = target;
        target.priceTip = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTip'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.open_switch, "field 'openSwitch' and method 'onCheckedChange'");
        target.openSwitch = Utils.castView(view, R.id.open_switch, "field 'openSwitch'", SwitchCompat.class);
        this.openSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChange(buttonView, isChecked);
            }
        });
        target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySmsSetting activitySmsSetting = this.target;
        if (activitySmsSetting == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activitySmsSetting.priceTip = null;
        activitySmsSetting.openSwitch = null;
        activitySmsSetting.rvTemplate = null;
        ((CompoundButton) this.openSwitchView).setOnCheckedChangeListener(null);
        this.openSwitchView = null;
    }
}
