package com.velvafen.mobile.android.activity.base;

import com.velvafen.mobile.library.a.BaseLayoutFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The older task fragments' base: the layout of contentView() with its views bound (by BaseLayoutFragment), and the event
 * bus that they register on, left again when the fragment goes.
 */
public abstract class BaseDadaFragment extends BaseLayoutFragment {

    protected EventBus eventBus = EventBus.getDefault();

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
