package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityDispatchingInsurance$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: binds txtContent.
 */
public class ActivityDispatchingInsurance_ViewBinding implements Unbinder {
    private ActivityDispatchingInsurance target;

    public ActivityDispatchingInsurance_ViewBinding(ActivityDispatchingInsurance target, View source) {
        this.target = target;
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityDispatchingInsurance target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtContent = null;
    }
}
