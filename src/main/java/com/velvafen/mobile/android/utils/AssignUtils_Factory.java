/*
 * Dagger factory that builds AssignUtils from three injected providers: the constructor stores the
 * providers, and each get call asks every provider for a current value and passes the three values
 * to a new AssignUtils.
 */
package com.velvafen.mobile.android.utils;

import android.content.Context;

import dagger.internal.Factory;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AssignUtils_Factory implements Factory<AssignUtils> {
    private final Provider<IDadaApiV1> dadaApiV1Provider;
    private final Provider<Context> contextProvider;
    private final Provider<EventBus> eventBusProvider;

    public AssignUtils_Factory(Provider<IDadaApiV1> dadaApiV1Provider, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // is noticed only when get dereferences it.
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public AssignUtils get() {
        // Nothing is cached here: every call returns a fresh instance, with arguments in
        // constructor order of API, context and event bus.
        return new AssignUtils(dadaApiV1Provider.get(), contextProvider.get(), eventBusProvider.get());
    }

    public static Factory<AssignUtils> create(Provider<IDadaApiV1> dadaApiV1Provider, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {
        return new AssignUtils_Factory(dadaApiV1Provider, contextProvider, eventBusProvider);
    }
}
