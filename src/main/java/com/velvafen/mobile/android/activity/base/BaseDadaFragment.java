package com.velvafen.mobile.android.activity.base;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.library.a.c;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older task fragments: inflates contentView(), binds the fragment's ButterKnife views and
 * hands it the event bus, from which it is unregistered when it is destroyed.
 */
public abstract class BaseDadaFragment extends c {

    protected EventBus eventBus = EventBus.getDefault();
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
