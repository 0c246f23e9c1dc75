/*
 * Wires ActivitySmsSetting's three views from a root view and forwards the switch's check changes
 * to target.onCheckedChange; unbind undoes this wiring. Each lookup is a required lookup, and its
 * description string names the field and the method it serves.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivitySmsSetting_ViewBinding implements Unbinder {
    public ActivitySmsSetting target;
    public View openSwitchView;

    public ActivitySmsSetting_ViewBinding(final ActivitySmsSetting target, View view) {
        this.target = target;
        target.priceTip = Utils.findRequiredViewAsType(view, R.id.price_tv, "field 'priceTip'", TextView.class);
        // The switch view is looked up once and kept, so it can be cast into the field and so
        // unbind can later remove the listener attached to it next.
        View findRequiredView = Utils.findRequiredView(view, R.id.open_switch, "field 'openSwitch' and method 'onCheckedChange'");
        target.openSwitch = Utils.castView(findRequiredView, R.id.open_switch, "field 'openSwitch'", SwitchCompat.class);
        this.openSwitchView = findRequiredView;
        ((CompoundButton) findRequiredView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                target.onCheckedChange(compoundButton, z);
            }
        });
        target.rvTemplate = Utils.findRequiredViewAsType(view, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActivitySmsSetting activitySmsSetting = this.target;
        // A null target means unbind already ran, so a second call reaches the
        // IllegalStateException. The first call nulls the view fields and detaches the listener,
        // so the activity keeps no views and gets no more callbacks.
        if (activitySmsSetting != null) {
            this.target = null;
            activitySmsSetting.priceTip = null;
            activitySmsSetting.openSwitch = null;
            activitySmsSetting.rvTemplate = null;
            ((CompoundButton) this.openSwitchView).setOnCheckedChangeListener(null);
            this.openSwitchView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
