/*
 * Dagger factory that builds a DadaApiV2Service from two REST clients and the event bus. It reads
 * each provider once per get() call and passes the values in constructor order.
 */
package com.velvafen.mobile.android.server;

import dagger.internal.Factory;

import com.velvafen.mobile.android.http.RestClientV2_0;
import com.velvafen.mobile.android.http.RestClientV2_0New;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DadaApiV2Service_Factory
        implements Factory<DadaApiV2Service> {
    private final Provider<RestClientV2_0> restClientV2Provider;

    private final Provider<RestClientV2_0New> restClientV2_0NewProvider;

    private final Provider<EventBus> eventBusProvider;

    public DadaApiV2Service_Factory(
            Provider<RestClientV2_0> restClientV2Provider,
            Provider<RestClientV2_0New> restClientV2_0NewProvider,
            Provider<EventBus> eventBusProvider) {
        // These checks run only with assertions enabled; otherwise a null provider surfaces as a
        // NullPointerException in get().
        assert (restClientV2Provider != null);
        this.restClientV2Provider = restClientV2Provider;
        assert (restClientV2_0NewProvider != null);
        this.restClientV2_0NewProvider = restClientV2_0NewProvider;
        assert (eventBusProvider != null);
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public DadaApiV2Service get() {
        return new DadaApiV2Service(
                restClientV2Provider.get(),
                restClientV2_0NewProvider.get(),
                eventBusProvider.get());
    }

    /**
     * Convenience creator with the same parameters as the constructor.
     */
    public static Factory<DadaApiV2Service> create(
            Provider<RestClientV2_0> restClientV2Provider,
            Provider<RestClientV2_0New> restClientV2_0NewProvider,
            Provider<EventBus> eventBusProvider) {
        return new DadaApiV2Service_Factory(
                restClientV2Provider, restClientV2_0NewProvider, eventBusProvider);
    }
}
