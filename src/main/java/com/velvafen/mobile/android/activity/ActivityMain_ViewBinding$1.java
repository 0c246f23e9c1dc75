package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that forwards to the target's refresh, passing the clicked view.
 */
class ActivityMain_ViewBinding$1 extends DebouncingOnClickListener {

    final ActivityMain_ViewBinding binding;
    final ActivityMain target;

    @Override
    public void doClick(View view)
    {
        target.refresh(view);
    }

    ActivityMain_ViewBinding$1(ActivityMain_ViewBinding binding, ActivityMain target)
    {
        this.binding = binding;
        this.target = target;
    }
}
