/*
 * Dagger factory that builds a new DadaApiV2_1Service on each get call, taking the REST client and
 * the event bus from their providers at that moment.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.http.RestClientV2_1;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DadaApiV2_1Service_Factory implements Factory<DadaApiV2_1Service> {
    private final Provider<RestClientV2_1> restClientV2_1Provider;

    private final Provider<EventBus> eventBusProvider;

    public DadaApiV2_1Service_Factory(Provider<RestClientV2_1> restClientV2_1Provider, Provider<EventBus> eventBusProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // fails later, in get.
        assert restClientV2_1Provider != null;
        this.restClientV2_1Provider = restClientV2_1Provider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public DadaApiV2_1Service get() {
        return new DadaApiV2_1Service(
                restClientV2_1Provider.get(), eventBusProvider.get());
    }

    public static Factory<DadaApiV2_1Service> create(Provider<RestClientV2_1> restClientV2_1Provider, Provider<EventBus> eventBusProvider) {
        return new DadaApiV2_1Service_Factory(restClientV2_1Provider, eventBusProvider);
    }
}
