package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that forwards to the target's GoFieldTraining; the clicked view is
 * ignored.
 */
class ActivityMain_ViewBinding$6 extends DebouncingOnClickListener {

    final ActivityMain_ViewBinding binding;
    final ActivityMain target;

    @Override
    public void doClick(View view)
    {
        target.GoFieldTraining();
    }

    ActivityMain_ViewBinding$6(ActivityMain_ViewBinding binding, ActivityMain target)
    {
        this.binding = binding;
        this.target = target;
    }
}
