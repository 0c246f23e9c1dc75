/*
 * Connects ActivitySmsSetting's price text, switch and template list fields to views found under a
 * source view. It also routes every checked change of the switch to onCheckedChange. unbind
 * reverses both steps and works only once.
 */
package com.velvafen.mobile.android.home.generalsetting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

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
        // The view is looked up once and reused, both for the typed field and for attaching the
        // listener.
        View view = Utils.findRequiredView(source, R.id.open_switch, "field 'openSwitch' and method 'onCheckedChange'");
        target.openSwitch = Utils.castView(view, R.id.open_switch, "field 'openSwitch'", SwitchCompat.class);
        // The raw view is kept so unbind can detach the listener after the activity's fields are
        // nulled.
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
        ActivitySmsSetting target = this.target;
        // A second unbind call fails here, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.priceTip = null;
        target.openSwitch = null;
        target.rvTemplate = null;
        ((CompoundButton) this.openSwitchView).setOnCheckedChangeListener(null);
        this.openSwitchView = null;
    }
}
