package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that forwards to the target's myTask; the clicked view is ignored.
 */
class ActivityMain_ViewBinding$5 extends DebouncingOnClickListener {

    final ActivityMain_ViewBinding binding;
    final ActivityMain target;

    @Override
    public void doClick(View view)
    {
        target.myTask();
    }

    ActivityMain_ViewBinding$5(ActivityMain_ViewBinding binding, ActivityMain target)
    {
        this.binding = binding;
        this.target = target;
    }
}
