/*
 * Dagger factory that builds a DadaApiV1Service from three REST clients and the event bus. Each
 * get() asks every provider for a value and passes the values to the constructor in a fixed order,
 * so that order must match the service constructor. How often a new client or bus is created
 * depends on how those providers are scoped.
 */
package com.velvafen.mobile.android.server;

import dagger.internal.Factory;

import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV1_0New;
import com.velvafen.mobile.android.http.RestClientV3_0;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DadaApiV1Service_Factory
        implements Factory<DadaApiV1Service> {
    private final Provider<RestClientV1_0> clientV1_0Provider;

    private final Provider<RestClientV1_0New> restClientV1_0NewProvider;

    private final Provider<RestClientV3_0> restClientV3Provider;

    private final Provider<EventBus> eventBusProvider;

    public DadaApiV1Service_Factory(
            Provider<RestClientV1_0> clientV1_0Provider,
            Provider<RestClientV1_0New> restClientV1_0NewProvider,
            Provider<RestClientV3_0> restClientV3Provider,
            Provider<EventBus> eventBusProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // is stored and fails with a NullPointerException on the first get().
        assert (clientV1_0Provider != null);
        this.clientV1_0Provider = clientV1_0Provider;
        assert (restClientV1_0NewProvider != null);
        this.restClientV1_0NewProvider = restClientV1_0NewProvider;
        assert (restClientV3Provider != null);
        this.restClientV3Provider = restClientV3Provider;
        assert (eventBusProvider != null);
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public DadaApiV1Service get() {
        return new DadaApiV1Service(
                clientV1_0Provider.get(),
                restClientV1_0NewProvider.get(),
                restClientV3Provider.get(),
                eventBusProvider.get());
    }

    /**
     * Static entry point that only forwards to the constructor.
     */
    public static Factory<DadaApiV1Service> create(
            Provider<RestClientV1_0> clientV1_0Provider,
            Provider<RestClientV1_0New> restClientV1_0NewProvider,
            Provider<RestClientV3_0> restClientV3Provider,
            Provider<EventBus> eventBusProvider) {
        return new DadaApiV1Service_Factory(
                clientV1_0Provider, restClientV1_0NewProvider, restClientV3Provider, eventBusProvider);
    }
}
