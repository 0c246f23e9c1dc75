package com.velvafen.mobile.android.activity.base;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.library.a.c;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * The older task fragments' base: the layout of contentView() with its views bound, and the event
 * bus that they register on, left again when the fragment goes.
 */
public abstract class BaseDadaFragment extends c {

    protected EventBus eventBus = EventBus.getDefault();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
