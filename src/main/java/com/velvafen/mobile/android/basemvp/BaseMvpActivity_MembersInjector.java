package com.velvafen.mobile.android.basemvp;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the event bus and presenter fields of a BaseMvpActivity from the providers given at
 * construction; each injection calls get() once.
 */
public final class BaseMvpActivity_MembersInjector<P extends BasePresenter> implements MembersInjector<BaseMvpActivity<P>> {
    private final javax.inject.Provider<EventBus> eventBusProvider;
    private final javax.inject.Provider<P> presenterProvider;

    public BaseMvpActivity_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<P> presenterProvider) {
        // Never runs; it only names AntilazyLoad so this class references it.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static <P extends BasePresenter> MembersInjector<BaseMvpActivity<P>> create(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<P> presenterProvider) {
        return new BaseMvpActivity_MembersInjector<P>(eventBusProvider, presenterProvider);
    }

    @Override
    public void injectMembers(BaseMvpActivity<P> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The event bus goes through the toolbar activity's injector, so that field is set the
        // same way as in plain toolbar activities.
        BaseToolbarActivity_MembersInjector.injectEventBus(instance, this.eventBusProvider);
        // A new get() call each time, so injecting again may replace the presenter.
        instance.presenter = this.presenterProvider.get();
    }

    public static <P extends BasePresenter> void injectPresenter(BaseMvpActivity<P> instance, javax.inject.Provider<P> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
