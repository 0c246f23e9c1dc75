package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that forwards to the target's go2OrderSetting; the clicked view is
 * ignored.
 */
class ActivityMain_ViewBinding$4 extends DebouncingOnClickListener {

    final ActivityMain_ViewBinding binding;
    final ActivityMain target;

    @Override
    public void doClick(View view)
    {
        target.go2OrderSetting();
    }

    ActivityMain_ViewBinding$4(ActivityMain_ViewBinding binding, ActivityMain target)
    {
        this.binding = binding;
        this.target = target;
    }
}
