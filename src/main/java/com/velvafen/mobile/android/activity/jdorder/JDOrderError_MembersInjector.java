package com.velvafen.mobile.android.activity.jdorder;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

public final class JDOrderError_MembersInjector
        implements MembersInjector<JDOrderError> {
    public static MembersInjector<JDOrderError> create(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        return new JDOrderError_MembersInjector(eventBusProvider, dadaApiV1Provider);
    }

    @Override
    public void injectMembers(JDOrderError instance) {
        // Rejects a null target before any field is written, so injection never half-completes.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base class fields are injected first, then dadaApiV1, which confirmRefuse needs.
            BaseToolbarActivity_MembersInjector.injectEventBus(instance, this.eventBusProvider);
            instance.dadaApiV1 = this.dadaApiV1Provider.get();
        }
    }

    public static void injectDadaApiV1(JDOrderError instance, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }

    public JDOrderError_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        // These checks run only when assertions are enabled, so a null provider may fail later at
        // get() instead.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
    }

    private final javax.inject.Provider<EventBus>   eventBusProvider;
    private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;
}
